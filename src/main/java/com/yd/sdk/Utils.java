package com.yd.sdk;

import java.util.ArrayList;
import java.util.List;

public class Utils
{




    private static ArrayList<Class> getAllClass(String packageName, String interfaceName){
        return  new ArrayList<>();
    }

    public static ArrayList<Class> getAllClassByInterface(Class cls, String packageName, String interfaceName)
    {
        return  new ArrayList<>();
    }



    public static List<Class> getClassName(String packageName, String interfaceName)
    {
        return  new ArrayList<>();
    }


    public static List<Class> getAllClassName(String packageName) {
        return  new ArrayList<>();
    }
}
