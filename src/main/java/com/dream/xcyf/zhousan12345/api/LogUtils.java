/*
 * Prints messages to standard output only while the shared static enabled flag is true; identity
 * returns its argument unchanged.
 */
package com.dream.xcyf.zhousan12345.api;

public class LogUtils
{
	public static boolean enabled = true;

    public static void print(String message)
    {
    	try
    	{
    		if(enabled)
    		{
    			System.out.println(message);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public static String identity (String message)
    {
        return message;
    }

}
