/*
 * Lists fourteen public static int fields whose values run one apart from 2130903040 to
 * 2130903053, ascending in the same order as the names sort; none is final, so any code can
 * reassign them.
 */
package app.res;

public abstract class ArrayIds {
    public static int asia_countries_string_array = 2130903040;
    /**
     * The int_array and string_array fields with the same stem are paired by name only; nothing
     * here links them.
     */
    public static int auto_check_version_frequency_int_array = 2130903041;
    public static int auto_check_version_frequency_string_array = 2130903042;
    public static int continent_code_string_array = 2130903043;
    public static int continent_name_string_array = 2130903044;
    public static int europe_countries_string_array = 2130903045;
    public static int frequency_step_name_array = 2130903046;
    public static int frequency_step_name_array_v1 = 2130903047;
    public static int frequency_step_value_array = 2130903048;
    public static int frequency_step_value_array_v1 = 2130903049;
    public static int location_up_interval_int_array = 2130903050;
    public static int location_up_interval_string_array = 2130903051;
    public static int map_user_marker_name_array = 2130903052;
    public static int strNumToEnArr = 2130903053;
}
