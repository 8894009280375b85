/*
 * One class plays many unrelated roles: each constructor stores a different object in the untyped
 * target field, and each method casts target to the type its role needs. A method therefore works
 * only on an instance built for that role, and fails with a ClassCastException when target holds
 * another non-null type. Its roles include a Glide model loader factory and a stream-to-file
 * encoder, a regex cache for phone number matching, a switch for Bluetooth SCO audio, a LiveData
 * flag, and a renderer of stage characters into image views. It also adapts callbacks from the
 * map, member and Morse fragments. Methods that find target null create what they need on first
 * use, so the shared getInstance object, whose target starts null, can serve those roles.
 */
package app.digest;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.adapter.MarkerItemAdapter;
import app.display.DigitImageLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import app.map.listener.FloatArrayCallback;
import app.map.listener.ItemLongListener;
import app.map.listener.ViewIndexListener;
import app.option.FileEncoder;
import app.option.Options;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.OnlineMemberCounter;
import app.util2.DataUtils;

import com.bumptech.glide.manager.ContextHolder;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.MarkerItemGoogle;
import com.zenlelio.ham.fragment.MapGoogleFragment;
import com.zenlelio.ham.fragment.MemberFragment2;
import com.zenlelio.ham.fragment.MorseGenFragment;
import com.zenlelio.ham.fragment.TextToMorseFragment;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多态
 **/
public final class AppHelper implements ModelLoaderFactory, FileEncoder, ViewIndexListener, ItemLongListener, ActivityResultCallback, FloatArrayCallback {

    /**
     * Shared object made on the first getInstance call; it stays null until then.
     */
    public static AppHelper instance;
    /**
     * Set once by the constructor; build switches on it, and the (int, byte) constructor also uses
     * it to pick target.
     */
    public final int type;
    /**
     * Role-specific object that each method casts; some methods replace a null value with a fresh
     * object on first use.
     */
    public Object target;

    /**
     * The type is always 6 whatever i is. i is the size of the LruCache target that getPattern reads.
     */
    public AppHelper(int i) {
        this.type = 6;
        // Framework LruCache holding at most i entries; the least recently used compiled patterns
        // drop out when it is full.
        this.target = new android.util.LruCache(i);
    }

    /**
     * Stores the caller's type and object as given; for example MemorySizeCalculator passes type 1
     * with the display metrics.
     */
    public AppHelper(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    public AppHelper(Context ctx) {
        this.type = 0;
        // Type 0 wraps the context in a ContextHolder built with argument 1.
        this.target = new ContextHolder(ctx, 1);
    }

    /**
     * The byte argument only selects this overload; i decides which object goes into target, and
     * unlisted values fall to the default branch.
     */
    public AppHelper(int i, byte b) {
        this.type = i;
        switch (i) {
            case 7:
                this.target = new DataUrlLoader.StreamFactory();
                return;
            case 8:
                // Glide model cache limited to 500 entries, read later through a type-10 helper.
                this.target = new ModelCache(500);
                return;
            case 10:
                // Type 10 nests a type-8 helper, so build's default branch finds the ModelCache
                // one level down at target.target.
                this.target = new AppHelper(8, (byte) 0);
                return;
            case 17:
                this.target = null;
                this.target = new Properties();
                // Try-with-resources closes the stream on every path; on a read failure the stack
                // trace prints and target keeps whatever keys were loaded before it.
                try (InputStream pinyinStream = DataUtils.openPinyinStream()) {
                    ((Properties) this.target).load(pinyinStream);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 18:
                // Starts at false; postFlag changes it.
                this.target = new MutableLiveData<>(false);
                return;
            default:
                // Any other i gets a nested type-6 helper with a 100-entry pattern cache, which
                // matchesNationalNumber reaches through target.
                this.target = new AppHelper(100);
                return;
        }
    }

    /**
     * Leaves target null, so only the methods that fill target lazily can be used on this object
     * at first.
     */
    public AppHelper(int i, char c) {
        this.type = i;
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            // Built with the char overload as type 3; nothing synchronizes this check.
            instance = new AppHelper(3, (char) 0);
        }
        return instance;
    }

    /**
     * Static, so every instance sees the same SCO state; initScoAudio sets it and releaseScoAudio
     * clears it.
     */
    public static boolean scoActive = false;    //SCO模式标记,true这个应用的蓝牙SCO 已开

    /**
     * The lookup holds the cache's lock but compiling does not. Two threads may compile the same
     * string, and the later store wins.
     */
    public Pattern getPattern(String str) {
        Pattern pattern;
        synchronized (((android.util.LruCache) this.target)) {
            pattern = (Pattern) ((android.util.LruCache) this.target).get(str);
        }
        // On a miss the string is compiled and stored. An invalid regex makes Pattern.compile
        // throw a PatternSyntaxException, and nothing is cached.
        if (pattern == null) {
            Pattern compile = Pattern.compile(str);
            ((android.util.LruCache) this.target).put(str, compile);
            return compile;
        }
        return pattern;
    }

    /**
     * Needs target to be an AppHelper whose target is a pattern LruCache, as the byte
     * constructor's default branch builds.
     */
    public boolean matchesNationalNumber(CharSequence charSequence, PhoneNumberDesc phoneNumberDesc) {
        String nationalNumberPattern = phoneNumberDesc.getNationalNumberPattern();
        // An empty pattern matches nothing, and the cache is never touched.
        if (nationalNumberPattern.length() == 0) {
            return false;
        }
        Matcher matcher = ((AppHelper) this.target).getPattern(nationalNumberPattern).matcher(charSequence);
        // lookingAt checks the start first, and only then matches tests the whole input. Example
        // with pattern \d{3}: "1234" passes lookingAt but fails matches, so false; "12" fails
        // lookingAt, so false; "123" gives true.
        return matcher.lookingAt() ? matcher.matches() : false;
    }

    /**
     * 仅仅打印SDK返回的群组数据
     */
    public void printSrcGroupData() {
        // Copying gives a snapshot, so the loop is not affected if the SDK list changes meanwhile.
        CopyOnWriteArrayList<UserGroupData> grouplist = new CopyOnWriteArrayList<>(PersonCtrl.mGroupData);
        int count = grouplist.size();
        androidx.appcompat.app.LogText.logInt(count, "printSrcGroupData,SDK\u8fd4\u56de\u7684\u7fa4\u7ec4\u6570\u91cfPersonCtrl.mGroupData.size()==", "ham_PrintGroupData");
        if (count > 0) {
            for (UserGroupData user : grouplist) {
                if (user.getMemberBeen() != null) {
                    // The counter is created only when some group has a member list; groups whose
                    // list is null just log an error.
                    if (((OnlineMemberCounter) this.target) == null) {
                        this.target = new OnlineMemberCounter();
                    }
                    // Counts online members for this group's number; the result is only logged.
                    int onlineMemberCount = ((OnlineMemberCounter) this.target).countOnlineMembers(user.getUcNum());
                    androidx.appcompat.app.LogText.appendIntAndLog(new StringBuilder("printSrcGroupData,\u7fa4\u7ec4\u53f7\u7801\uff1a").append(user.getUcNum()).append(",\u7fa4\u7ec4\u540d\u79f0\uff1a").append(user.getUcName()).append(",\u6210\u5458\u6570\u91cf\uff1a").append(user.getMemberBeen().size()).append(",\u5728\u7ebf\u4eba\u6570\uff1a"), "ham_PrintGroupData", onlineMemberCount);
                } else {
                    CommonUtils.logError("ham_PrintGroupData", "printSrcGroupData,\u7fa4\u7ec4\u53f7\u7801\uff1a" + user.getUcNum() + ",\u7fa4\u7ec4\u540d\u79f0\uff1a" + user.getUcName() + ",\u6210\u5458\u4e3a\u7a7a!");
                }
            }
        }
    }

    /**
     * 关闭蓝牙SCO模式,关闭蓝牙播放.
     */
    public void releaseScoAudio() {
        // Acts only when an AudioManager is already in target and the shared flag is set;
        // otherwise it does nothing.
        if (((AudioManager) this.target) != null && scoActive) {
            ((AudioManager) this.target).setBluetoothScoOn(false);
            ((AudioManager) this.target).stopBluetoothSco();
            ((AudioManager) this.target).setMode(AudioManager.MODE_NORMAL);//设置为正常模式
            // Cleared so a later initScoAudio does not release a second time.
            scoActive = false;
            CommonUtils.logDebug("ham_SCOBtManager", "releaseSCOAudioManager(),\u5173\u95ed\u84dd\u7259SCO\u6a21\u5f0f.");
        }
    }

    /**
     * 如果this.mAudioManager==null,初始化mAudioManager.
     * 打开蓝牙SCO模式:1.关闭扬声器,2.开启蓝牙SCO模式
     **/
    public void initScoAudio() {
        // Does nothing unless the media layer reports Bluetooth; an active SCO session is stopped
        // first, so each start follows a stop.
        if (CSMediaCtrl.BluetoothFlag) {
            if (scoActive) {
                releaseScoAudio();
            }
            // Lazily takes the system AudioManager from App.instance when target is still empty.
            if (((AudioManager) target) == null) {
                target = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
                CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),this.mAudioManager\u4e3a\u7a7a\uff0c\u8d4b\u503c\u540e\u4e3a" + (AudioManager) target);
            }
            boolean isBtConnect;
            //开始SCO连接
            ((AudioManager) target).setSpeakerphoneOn(false);
            CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),setSpeakerphoneOn(false),\u5173\u95ed\u626c\u58f0\u5668");
            ((AudioManager) target).setBluetoothScoOn(true);
            CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),setBluetoothScoOn(true),\u6253\u5f00sco");
            ((AudioManager) target).startBluetoothSco();
            CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),startBluetoothSco(),\u5f00\u59cb\u84dd\u7259sco\u4f20\u8f93");
            ((AudioManager) target).setMode(AudioManager.MODE_NORMAL);
            CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),this.mAudioManager.setMode(AudioManager.MODE_NORMAL),AudioManager.MODE_NORMAL==" + AudioManager.MODE_NORMAL);
            // The read-back state is only logged; scoActive becomes true whatever value comes
            // back.
            isBtConnect = ((AudioManager) target).isBluetoothScoOn();
            CommonUtils.logDebug("ham_SCOBtManager", "releaseThenInit(),this.mAudioManager.isBluetoothScoOn()== " + isBtConnect);
            scoActive = true;
        }
    }

    /**
     * Needs the type-18 LiveData; postValue delivers the value on the main thread, so callers may
     * post from any thread.
     */
    public void postFlag(boolean flag) {
        ((MutableLiveData<Boolean>) this.target).postValue(flag);
    }

    /**
     * Creates a GroupDisplayHelper(21) on first use and queues the drawing on the owner's UI
     * thread. With a null owner only the helper gets created.
     */
    public void showStageChar(FragmentActivity owner, char fontChar, AppCompatImageView imageView) {
        if (((com.bumptech.glide.GroupDisplayHelper) this.target) == null) {
            this.target = new com.bumptech.glide.GroupDisplayHelper(21);
        }
        com.bumptech.glide.GroupDisplayHelper stageCharHelper = (com.bumptech.glide.GroupDisplayHelper) this.target;
        stageCharHelper.getClass();
        if (owner != null) {
            owner.runOnUiThread(new DigitImageLoader(stageCharHelper, owner, fontChar, imageView, 1));
        }
    }

    /**
     * Same helper, but showDigit runs at once on the caller's thread, and a null owner is passed
     * straight through.
     */
    public void showStageCharSilently(FragmentActivity owner, char fontChar, AppCompatImageView imageView) {
        if (((com.bumptech.glide.GroupDisplayHelper) this.target) == null) {
            this.target = new com.bumptech.glide.GroupDisplayHelper(21);
        }
        ((com.bumptech.glide.GroupDisplayHelper) this.target).showDigit(owner, fontChar, imageView);
    }

    /**
     * posFlag 0 or 1 stores the three strings in static fields of StageSession, and other values store
     * nothing. str3 without dots fills up to six views, one character each. Views beyond its
     * length get a space (char 32). Example: "12.345" becomes "12345", so mNumberView to mIDView3
     * show 1 to 5 and mIDView4 shows a space.
     */
    public void showStageChars(FragmentActivity activity, int posFlag, int showType, boolean closeRecord, String str1, String str2, String str3, AppCompatImageView mNumberView, AppCompatImageView mIDView0, AppCompatImageView mIDView1, AppCompatImageView mIDView2, AppCompatImageView mIDView3, AppCompatImageView mIDView4, View mServerVerifyCode_line3) {
        // Nulls become empty strings so the stores and string calls below never see null.
        str1 = str1 == null ? "" : str1;
        str2 = str2 == null ? "" : str2;
        str3 = str3 == null ? "" : str3;
        switch (posFlag) {
            case 0:
                com.bumptech.glide.StageSession.groupNumberA = str1;
                com.bumptech.glide.StageSession.groupNameA = str2;
                com.bumptech.glide.StageSession.groupValueA = str3;
                break;
            case 1:
                com.bumptech.glide.StageSession.groupNumberB = str1;
                com.bumptech.glide.StageSession.groupNameB = str2;
                com.bumptech.glide.StageSession.groupValueB = str3;
                break;
        }
        String displayWord;
        if (TextUtils.isEmpty(str3)) {
            displayWord = "";
        } else {
            displayWord = str3;
        }
        if (!TextUtils.isEmpty(displayWord)) {
            // Dots are removed before characters are mapped to views.
            displayWord = displayWord.replace(".", "");
        }
        CommonUtils.logDebug("ham_ShowStageCharImage", "\u821e\u53f0\u4f4d\u7f6e" + posFlag + ",\u88ab\u663e\u793a\u7684\u5b57\u7b26\u662f" + displayWord);
        final int length = displayWord.length();
        // closeRecord picks the direct call over the UI-thread post for every view; a null view is
        // skipped without moving the other characters.
        if (mNumberView != null) {
            if (length >= 1) {
                char fontChar = displayWord.charAt(0);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mNumberView);
                } else {
                    showStageChar(activity, fontChar, mNumberView);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mNumberView);
                } else {
                    showStageChar(activity, (char) 32, mNumberView);
                }
            }
        }
        if (mIDView0 != null) {
            if (length >= 2) {
                char fontChar = displayWord.charAt(1);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mIDView0);
                } else {
                    showStageChar(activity, fontChar, mIDView0);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mIDView0);
                } else {
                    showStageChar(activity, (char) 32, mIDView0);
                }
            }
        }
        if (mIDView1 != null) {
            if (length >= 3) {
                char fontChar = displayWord.charAt(2);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mIDView1);
                } else {
                    showStageChar(activity, fontChar, mIDView1);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mIDView1);
                } else {
                    showStageChar(activity, (char) 32, mIDView1);
                }
            }
        }
        if (mIDView2 != null) {
            if (length >= 4) {
                char fontChar = displayWord.charAt(3);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mIDView2);
                } else {
                    showStageChar(activity, fontChar, mIDView2);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mIDView2);
                } else {
                    showStageChar(activity, (char) 32, mIDView2);
                }
            }
        }
        if (mIDView3 != null) {
            if (length >= 5) {
                char fontChar = displayWord.charAt(4);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mIDView3);
                } else {
                    showStageChar(activity, fontChar, mIDView3);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mIDView3);
                } else {
                    showStageChar(activity, (char) 32, mIDView3);
                }
            }
        }
        if (mIDView4 != null) {
            if (length >= 6) {
                char fontChar = displayWord.charAt(5);
                if (closeRecord) {
                    showStageCharSilently(activity, fontChar, mIDView4);
                } else {
                    showStageChar(activity, fontChar, mIDView4);
                }
            } else {
                if (closeRecord) {
                    showStageCharSilently(activity, (char) 32, mIDView4);
                } else {
                    showStageChar(activity, (char) 32, mIDView4);
                }
            }
        }
        // Types 0 and 1 derive a verify code from str1 and set the visibility of the third line.
        // Type 2 hides it, and any other value leaves it as it is.
        switch (showType) {
            case 0:
            case 1:
                char char0;
                char char1;
                String serverName;
                if (str1.isEmpty()) {
                    serverName = str1;
                } else {
                    // Keeps digits only; for example "A-1234" becomes "1234".
                    serverName = str1.replaceAll("[^0-9]", "");
                }

                String verifyCode = "";
                if (!TextUtils.isEmpty(serverName)) {
                    int len = serverName.length();
                    // Needs at least three digits; the last two become the code. "1234" gives
                    // "34". "12" gives "", so the line is hidden.
                    if (len > 2) {
                        verifyCode = serverName.substring(len - 2, len);
                    }
                }
                if (verifyCode.length() >= 2) {
                    char0 = verifyCode.charAt(0);
                } else {
                    char0 = ' ';
                }
                if (verifyCode.length() >= 2) {
                    char1 = verifyCode.charAt(1);
                } else {
                    char1 = ' ';
                }
                // A space here only means the code was shorter than two digits, because the code
                // holds digits only.
                if (' ' == char0) {
                    if (mServerVerifyCode_line3 != null) {
                        mServerVerifyCode_line3.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                if (' ' == char1) {
                    if (mServerVerifyCode_line3 != null) {
                        mServerVerifyCode_line3.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                // The code "00" hides the line; for example str1 "500" yields "00".
                if ('0' == char0 && '0' == char1) {
                    if (mServerVerifyCode_line3 != null) {
                        mServerVerifyCode_line3.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                if (mServerVerifyCode_line3 != null) {
                    CommonUtils.logDebug("ham_ShowStageCharImage", "\u663e\u793aVC");
                    mServerVerifyCode_line3.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (mServerVerifyCode_line3 != null) {
                    mServerVerifyCode_line3.setVisibility(View.INVISIBLE);
                }
                return;
        }
    }

    @Override
    public void onViewIndex(View view, int i) {
        // Target must be the map fragment; only a tap on the half-duplex call icon does anything.
        MapGoogleFragment mapGoogleFragment = (MapGoogleFragment) this.target;
        mapGoogleFragment.getClass();
        if (view.getId() == ViewIds.item_location_iv_half_call) {
            MarkerItemAdapter markerItemAdapter = mapGoogleFragment.adapter;
            MarkerItemGoogle markerItemGoogle = null;
            if (markerItemAdapter != null) {
                // With a non-empty list, i must be a valid index or get throws; an empty list or
                // missing adapter starts no call.
                final ArrayList<MarkerItemGoogle> arrayList = markerItemAdapter.items;
                if (!arrayList.isEmpty()) {
                    markerItemGoogle = arrayList.get(i);
                }
                if (markerItemGoogle != null) {
                    String myName = mapGoogleFragment.myNumber;
                    // Starts a half-duplex call from the fragment's own number to the tapped
                    // marker's user.
                    HamUtils2.startHalfDuplexCall(mapGoogleFragment.activity, myName, markerItemGoogle.getUserId(), markerItemGoogle.getUserName());
                }
            }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // obj is the permission result map, from permission name to grant flag.
        Map map = (Map) obj;
        // Storage permission present but not granted shows a toast, and only when the fragment has
        // an activity. Granted, or absent from the map, opens the save dialog. Example:
        // {WRITE_EXTERNAL_STORAGE: false} gives the toast; an empty map gives the dialog.
        if ((map.containsKey("android.permission.WRITE_EXTERNAL_STORAGE") == true) && (!Boolean.TRUE.equals(map.get("android.permission.WRITE_EXTERNAL_STORAGE")) == true)) {
            MorseGenFragment morseGenFragment = (MorseGenFragment) this.target;
            if (morseGenFragment.activity != null) {
                morseGenFragment.showToast(0, morseGenFragment.activity.getString(StringResourceIds.str_prompt_need_storage_permission));
                return;
            }
            return;
        }
        ((MorseGenFragment) this.target).showSaveDialog();
    }

    @Override
    public void onFloatArray(float[] values) {
        // Target must be the text-to-Morse fragment; the values are dropped when its activity is
        // null.
        TextToMorseFragment textToMorseFragment = (TextToMorseFragment) this.target;
        Activity activity = textToMorseFragment.activity;
        if (activity != null) {
            // Hands the values to the fragment on the UI thread through DispatchRunnable code 20.
            activity.runOnUiThread(new DispatchRunnable(20, textToMorseFragment, values));
        }
    }

    @Override
    public void onItemLong(View view, int i) {
        ((MemberFragment2) this.target).openUserInfo(i);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory compoundCheckListener) {
        // Type 7 wraps its data-URL stream factory. Every other type needs target to be an
        // AppHelper holding the model cache, which type 10 provides.
        switch (this.type) {
            case 7:
                // Only type 7 passes the factory argument on; the other branch ignores it.
                return ((DataUrlLoader.StreamFactory) this.target).build(compoundCheckListener);
            default:
                return new HttpGlideUrlLoader((ModelCache) ((AppHelper) this.target).target);
        }
    }

    @Override
    public void teardown() {
        // Neither factory holds anything to release.
    }

    /**
     * 写入文件
     **/
    @Override
    public boolean encode(Object obj, File file, Options options) {
        // obj is the source stream; it is read to the end but not closed here. Target must be
        // Glide's ArrayPool.
        InputStream inputStream = (InputStream) obj;
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) this.target;
        // Borrows a 64 KiB buffer from the pool rather than allocating one per call.
        byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
        OutputStream fileOutputStream = null;
        boolean success = false;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                // Copies until read returns -1, and each write uses only the bytes actually read.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1)
                        break;
                    fileOutputStream.write(buffer, 0, read);
                }
                // Closing inside the try means a failed flush or close counts as failure; success
                // is set only after it.
                fileOutputStream.close();
                success = true;
            } finally {
                // Covers paths where an exception came first; errors from this close are ignored.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException unused) {
                    }
                }
                // The buffer goes back to the pool on every path, success or failure.
                arrayPool.put(buffer);
            }
        } catch (IOException e) {
            // Any IOException from opening, reading, writing or closing is logged only when debug
            // level is enabled for the tag, and the method returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        }
        return success;
    }
}
