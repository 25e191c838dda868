package com.lb.library;

public abstract class ClassUtil {

    /**
     * True when the named class is superClass or extends/implements it; false when it cannot be
     * loaded.
     */
    public static boolean isSubclass(String className, Class<?> superClass) {
        try {
            Class<?> cls = Class.forName(className, false, ClassUtil.class.getClassLoader());
            return superClass.isAssignableFrom(cls);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
