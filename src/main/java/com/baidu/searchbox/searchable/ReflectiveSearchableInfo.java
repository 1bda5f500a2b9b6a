/*
 * Adapts an arbitrary object to SearchableInfoAdapter by looking up each getter by name through
 * reflection and invoking it on the wrapped target. Every overridden getter routes through
 * invokeMethod and casts the result to its declared return type.
 */
package com.baidu.searchbox.searchable;

import android.content.ComponentName;

public class ReflectiveSearchableInfo extends SearchableInfoAdapter
{
    private final Object target;

    public ReflectiveSearchableInfo(Object target)
    {
        this.target = target;
    }

    @Override
    public ComponentName getSearchActivity()
    {
        return (ComponentName) invokeMethod("getSearchActivity");
    }

    /**
     * Calls a public no-argument method with the given name on the target. Any lookup or
     * invocation failure is printed and yields null, so callers get null rather than an exception.
     */
    public Object invokeMethod(String methodName)
    {
        Class targetClass = target.getClass();
        Object obj = null;

        try {
            obj = targetClass.getMethod(methodName).invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public String getSuggestPackage()
    {
        return (String) invokeMethod("getSuggestPackage");
    }

    @Override
    public String getSuggestAuthority()
    {
        return (String) invokeMethod("getSuggestAuthority");
    }

    @Override
    public String getSuggestPath()
    {
        return (String) invokeMethod("getSuggestPath");
    }

    @Override
    public String getSuggestSelection()
    {
        return (String) invokeMethod("getSuggestSelection");
    }

    @Override
    public String getSuggestIntentAction()
    {
        return (String) invokeMethod("getSuggestIntentAction");
    }

    @Override
    public String getSuggestIntentData()
    {
        return (String) invokeMethod("getSuggestIntentData");
    }
}
