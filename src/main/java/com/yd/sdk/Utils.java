/*
 * Lists classes packaged in the app's dex file by reading its entries with DexFile and loading
 * each one through this class's loader, then optionally keeps those whose names share a prefix.
 * getClassName builds on getAllClassName; the two interface-based lookups return new empty lists
 * whatever their arguments.
 */
package com.yd.sdk;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

public class Utils
{




    private static ArrayList<Class> getAllClass(String packageName, String interfaceName){
        return  new ArrayList<>();
    }

    public static ArrayList<Class> getAllClassByInterface(Class cls, String packageName, String interfaceName)
    {
        return  new ArrayList<>();
    }



    /**
     * The classes of the app's code at packageCodePath whose names start with classNamePrefix (a
     * package path).
     */
    public static List<Class<?>> getClassName(String packageCodePath, String classNamePrefix)
    {
        List<Class<?>> result = new ArrayList<>();
        // This is a plain string prefix test, so "com.yd.sdk.ad" also matches
        // "com.yd.sdk.adimp.AdImp"; end the prefix with a dot to keep to one package.
        for (Class<?> cls : getAllClassName(packageCodePath)) {
            if (cls.getName().startsWith(classNamePrefix)) {
                result.add(cls);
            }
        }
        return result;
    }


    /**
     * Every class in the app's dex at packageCodePath. Classes that can't be loaded are left out.
     */
    public static List<Class<?>> getAllClassName(String packageCodePath) {
        List<Class<?>> result = new ArrayList<>();
        try {
            DexFile dexFile = new DexFile(packageCodePath);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                try {
                    // Passing initialize=false loads each class without running its static
                    // initializers.
                    result.add(Class.forName(className, false, Utils.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w("Utils", "skip " + className + ": " + e);
                }
            }
        } catch (IOException e) {
            // If the dex can't be opened, the error is logged and the empty list is returned.
            Log.e("Utils", "can't read the app's code at " + packageCodePath, e);
        }
        return result;
    }
}
