/*
 * Holds three menu ids as mutable static ints with consecutive values, 2131623936 to 2131623938.
 */
package app.res;

public abstract class MenuIds {
    public static int group_context_menu = 2131623936;
    public static int menu_channel_list = 2131623937;
    public static int menu_group_operation = 2131623938;
}
