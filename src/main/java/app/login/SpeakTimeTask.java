package app.login;

/**
 * Refreshes one of five time rows and re-posts the row's task every 60000 ms. Type maps to list
 * index as 0 to 3, 1 to 4, 2 to 0, 3 to 1, and anything else to 2.
 */
public final class SpeakTimeTask implements Runnable {
    public final int type;
    public final SpeakTimeHelp helper;

    public SpeakTimeTask(SpeakTimeHelp helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // The size check guards get(3). Once the view is null or the list is too short,
                // the task stops re-posting itself.
                if(null != helper.timeText4 && helper.speakInfos != null && helper.speakInfos.size() >= 4){
                    helper.setTimeText(helper.timeText4,helper.speakInfos.get(3).getSpeak_time());
                    helper.timeText4.postDelayed(helper.timeTask4, 60000);
                }
                return ;
            }
            case 1: {
                if(null != helper.timeText5&& helper.speakInfos != null && helper.speakInfos.size() >= 5){
                    helper.setTimeText(helper.timeText5,helper.speakInfos.get(4).getSpeak_time());
                    helper.timeText5.postDelayed(helper.timeTask5, 60000);
                }
                return ;
            }
            case 2: {
                if(null != helper.timeText1&& helper.speakInfos != null && !helper.speakInfos.isEmpty()){
                    helper.setTimeText(helper.timeText1,helper.speakInfos.get(0).getSpeak_time());
                    helper.timeText1.postDelayed(helper.timeTask1, 60000);
                }
                return ;
            }
            case 3: {
                if(null != helper.timeText2&& helper.speakInfos != null && helper.speakInfos.size() >= 2){
                    helper.setTimeText(helper.timeText2,helper.speakInfos.get(1).getSpeak_time());
                    helper.timeText2.postDelayed(helper.timeTask2, 60000);
                }
                return ;
            }
            default: {
                if(null != helper.timeText3&& helper.speakInfos != null && helper.speakInfos.size() >= 3){
                    helper.setTimeText(helper.timeText3,helper.speakInfos.get(2).getSpeak_time());
                    helper.timeText3.postDelayed(helper.timeTask3, 60000);
                }
                return ;
            }
        }
    }
}
