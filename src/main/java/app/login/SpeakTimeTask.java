/*
 * Refreshes one of five speak-time labels in GroupSpeakInfoHandler from the matching speakInfos
 * entry, then re-posts that label's updater 60000 ms later, so each label is refreshed once a
 * minute. When the label is null or the list is missing or too short, run does nothing and the
 * cycle for that label stops.
 */
package app.login;

public final class SpeakTimeTask implements Runnable {
    public final int type;
    public final GroupSpeakInfoHandler helper;

    public SpeakTimeTask(GroupSpeakInfoHandler helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Type picks the label and entry: 2 gives the first, 3 the second, 0 the fourth and 1 the
        // fifth.
        switch (type) {
            case 0: {
                if(null != helper.speakTimeText4 && helper.speakInfos != null && helper.speakInfos.size() >= 4){
                    helper.setTimeText(helper.speakTimeText4,helper.speakInfos.get(3).getSpeak_time());
                    helper.speakTimeText4.postDelayed(helper.timeUpdater4, 60000);
                }
                return ;
            }
            case 1: {
                if(null != helper.speakTimeText5&& helper.speakInfos != null && helper.speakInfos.size() >= 5){
                    helper.setTimeText(helper.speakTimeText5,helper.speakInfos.get(4).getSpeak_time());
                    helper.speakTimeText5.postDelayed(helper.timeUpdater5, 60000);
                }
                return ;
            }
            case 2: {
                if(null != helper.speakTimeText1&& helper.speakInfos != null && !helper.speakInfos.isEmpty()){
                    helper.setTimeText(helper.speakTimeText1,helper.speakInfos.get(0).getSpeak_time());
                    helper.speakTimeText1.postDelayed(helper.timeUpdater1, 60000);
                }
                return ;
            }
            case 3: {
                if(null != helper.speakTimeText2&& helper.speakInfos != null && helper.speakInfos.size() >= 2){
                    helper.setTimeText(helper.speakTimeText2,helper.speakInfos.get(1).getSpeak_time());
                    helper.speakTimeText2.postDelayed(helper.timeUpdater2, 60000);
                }
                return ;
            }
            // Any type other than 0 to 3 updates the third label from entry index 2.
            default: {
                if(null != helper.speakTimeText3&& helper.speakInfos != null && helper.speakInfos.size() >= 3){
                    helper.setTimeText(helper.speakTimeText3,helper.speakInfos.get(2).getSpeak_time());
                    helper.speakTimeText3.postDelayed(helper.timeUpdater3, 60000);
                }
                return ;
            }
        }
    }
}
