/*
 * Posts a SOAP sign-in request and reports progress through an optional Handler. The caller fills
 * the public fields and then runs the task. run() sends message 0 before connecting, message 2
 * after an HTTP 200 reply, and message 1 after any other status or any exception. The reply body
 * is only logged.
 */
package app.ham.task;

import android.os.Handler;

import app.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public final class SoapSignInTask implements Runnable {
    public String soapMethod;
    public String firstArg;
    public String secondArg;
    public String thirdArg;
    public Handler handler;
    public String endpointUrl = "";

    // 转义参数中的 XML 特殊字符
    private static String escapeXml(String value) {
        // String.valueOf turns a null argument into the text null. The ampersand is replaced first
        // so that entities added by the later steps are not escaped again: < becomes &lt;, not
        // &amp;lt;.
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    @Override
    public final void run() {
        String logErrorTask = "ham_SignInRunnable";
        HttpURLConnection httpUrlConnection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // The fields are copied to locals once, so the whole request uses one set of values even
        // if the fields are reassigned while it runs.
        String endpointUrl = this.endpointUrl;
        String soapMethod = this.soapMethod;
        String firstArg = this.firstArg;
        String secondArg = this.secondArg;
        String thirdArg = this.thirdArg;
        Handler handler = this.handler;

        if (handler != null) {
            handler.sendEmptyMessage(0);
        }

        try {
            // An empty endpointUrl, which is the default, makes the URL constructor throw; the
            // catch block then sends message 1.
            URL url = new URL(endpointUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            // Connecting and reading each give up after 30 seconds, and a timeout surfaces as an
            // exception that sends message 1.
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setReadTimeout(30000);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setInstanceFollowRedirects(true);

            httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
            httpUrlConnection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestProperty("Connection", "keep-Alive");
            // The envelope uses the SOAP 1.1 envelope namespace. soapMethod names the body element
            // and appears unescaped in both its opening and closing tags, while the three
            // arguments are escaped and placed in arg0 to arg2.
            String strBuilder = "" +
                    "<soapenv:Envelope" +
                    " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
                    " xmlns:web=\"http://webservice.comm.vendor.example/\">\n" +
                    "   <soapenv:Header/>\n" +
                    "   <soapenv:Body>\n" +
                    "      <web:" +
                    soapMethod +
                    ">\n" +
                    "         <arg0>" +
                    escapeXml(firstArg) +
                    "</arg0>\n" +
                    "         <arg1>" +
                    escapeXml(secondArg) +
                    "</arg1>\n" +
                    "         <arg2>" +
                    escapeXml(thirdArg) +
                    "</arg2>\n" +
                    "      </web:" +
                    soapMethod +
                    ">\n" +
                    "   </soapenv:Body>\n" +
                    "</soapenv:Envelope>";

            final String soapRequest = strBuilder;
            String tag = logErrorTask;
            // 记录请求信息
            CommonUtils.logInfo(tag, "soapRequest:" + soapRequest);

            httpUrlConnection.connect();
            try (OutputStream os = httpUrlConnection.getOutputStream()) {
                // The body is encoded as UTF-8 to match the charset declared in Content-Type, and
                // try-with-resources closes the output stream before the response code is read.
                byte[] requestBody = soapRequest.getBytes("UTF-8");
                os.write(requestBody, 0, requestBody.length);
                os.flush();
                CommonUtils.logInfo(logErrorTask, "发送请求体,请求体byte[]长度:" + requestBody.length);
            }
            int responseCode = httpUrlConnection.getResponseCode();
            CommonUtils.logInfo(logErrorTask, "响应码==" + responseCode);
            // Only status 200 counts as success; any other code, including other 2xx codes, sends
            // message 1.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStreamReader = new InputStreamReader(httpUrlConnection.getInputStream());
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line terminators, so the logged reply is all lines joined without
                // separators.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                CommonUtils.logInfo(logErrorTask, "响应内容:" + response.toString());
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } else {
                CommonUtils.logError(logErrorTask, "签到请求失败," + responseCode);
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(logErrorTask, "签到出错," + Arrays.toString(e.getStackTrace()));
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        } finally {
            // Cleanup runs on every path, and close failures are ignored so they cannot replace
            // the outcome already sent to the handler.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ignored) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }

        }
    }
}
