/*
 * Holds one int per style name as mutable public static fields, ordered by character code so
 * capitalised names precede lower-case ones, with values rising throughout from 2131951627 to
 * 2131952748.
 */
package app.res;

public abstract class StyleIds {
    public static int AppTheme = 2131951627;
    public static int Bubble_TextAppearance_Dark = 2131951904;
    public static int Bubble_TextAppearance_Light = 2131951905;
    public static int ClusterIcon_TextAppearance = 2131951909;
    public static int CustomBackgroundTheme = 2131951910;
    public static int CustomDialogStyle = 2131951911;
    public static int CustomSwitchStyle = 2131951912;
    public static int EditTextStyle = 2131951913;
    public static int GuideTheme = 2131951914;
    public static int MainTheme = 2131951915;
    public static int MyMaterialTheme = 2131951936;
    public static int SplashTheme = 2131952030;
    public static int Theme_Ham = 2131952179;
    /**
     * activityAnim and welcomeAnim follow Theme_Ham because lower-case letters sort after
     * capitals, and their values continue upward from 2131952179.
     */
    public static int activityAnim = 2131952744;
    public static int welcomeAnim = 2131952748;
}
