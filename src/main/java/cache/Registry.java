/*
 * Exposes one process-wide, untyped list through its static items field.
 */
package cache;

import java.util.ArrayList;

public abstract class Registry
{
    // 全局静态集合
    public static final ArrayList items = new ArrayList();
}
