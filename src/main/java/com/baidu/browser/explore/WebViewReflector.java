/*
 * Calls methods on a target object by name through reflection, including non-public and inherited
 * ones. Each public setter builds one-element argument and type arrays with an explicit primitive
 * type and calls invokeMethod. Each getter calls invokeMethodInferTypes with no arguments and
 * checks the returned type. Every wrapper catches any Exception, so a missing method or failed
 * call does nothing in a setter and returns false or null from a getter. findMethod supplies the
 * Method that invokeMethod makes accessible and invokes.
 */
package com.baidu.browser.explore;

import android.view.View;
import android.widget.ZoomButtonsController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewReflector {
    /**
     * May be null; invokeMethod then returns false, so getters yield their defaults.
     */
    private Object target;

    public WebViewReflector(Object instance) {
        this.target = instance;
    }

    /**
     * Uses getDeclaredMethod at each level, so private and protected methods are found too. It
     * returns the first class's exact match on name and parameter types, or null.
     */
    protected Method findMethod(Object instance, String name, Class<?>[] parameterTypes) {
        Class<?> clazz = instance.getClass();
        // The loop stops before Object, so methods declared only on Object are never found.
        while (clazz != Object.class) {
            try {
                final Method method = clazz.getDeclaredMethod(name, parameterTypes);
                return method;
            } catch (NoSuchMethodException e) {
                // not declared here, look in the superclass
            } catch (SecurityException e) {
                // Rethrown unchecked with the class and method name; the public wrappers catch it.
                throw new IllegalArgumentException(clazz.getName() + "." + name, e);
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public void setEmbeddedTitleBar(View layerView) {
        try {
            Object[] args = new Object[1];
            Class[] param = new Class[1];

            args[0] = layerView;
            param[0] = View.class;
            invokeMethod(this.target, "setEmbeddedTitleBar", param, args, null);
        } catch (Exception e) {
        }
    }

    public void setExtendSelection(boolean ext) {
        try {
            Object[] args = new Object[1];
            Class[] param = new Class[1];

            args[0] = ext;
            // The primitive boolean.class is given explicitly because inferring a type from the
            // boxed argument would ask for a Boolean parameter and miss a boolean one.
            param[0] = boolean.class;
            invokeMethod(this.target, "setExtendSelection", param, args, null);
        } catch (Exception e) {
        }
    }

    /**
     * False when the method is missing, throws, or returns anything but a Boolean.
     */
    public boolean getExtendSelection() {
        boolean ret = false;
        try {
            Object[] result = new Object[1];
            final boolean success = invokeMethodInferTypes(target, "getExtendSelection", null, result);
            if (success && result[0] instanceof Boolean) {
                ret = (Boolean) result[0];
            }
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Returns false for a null instance or when no method matches. Otherwise it invokes the method
     * and returns true. Access, target and initializer failures are rethrown as
     * IllegalArgumentException carrying the method name.
     */
    protected boolean invokeMethod(Object instance, String name, Class<?>[] parameterTypes, Object[] params, Object[] result) {
        if (instance == null)
            return false;

        final Method method = findMethod(instance, name, parameterTypes);
        if (method != null) {
            // Needed for the private or protected methods that getDeclaredMethod can return.
            method.setAccessible(true);
            try {
                final Object object = method.invoke(instance, params);
                // A void method's null result is stored too; a null or empty result array discards
                // the value.
                if (result != null && result.length > 0) {
                    result[0] = object;
                }

                return true;
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(name, e);
            } catch (InvocationTargetException e) {
                throw new IllegalArgumentException(name, e);
            } catch (ExceptionInInitializerError e) {
                throw new IllegalArgumentException(name, e);
            }
        }
        return false;
    }

    protected boolean invokeMethodInferTypes(Object instance, String name, Object[] params, Object[] result) {
        // A null params array leaves parameterTypes null, which getDeclaredMethod treats as no
        // parameters, so the getters look up no-arg methods. Boxed arguments infer wrapper
        // classes, so an Integer argument matches only an Integer parameter, never an int one.
        final Class<?>[] parameterTypes = params == null ? null : new Class[params.length];
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                final Object param = params[i];
                parameterTypes[i] = param == null ? null : param.getClass();
            }
        }

        return invokeMethod(instance, name, parameterTypes, params, result);
    }


    public void setShiftIsPressed(boolean shiftIsPressed) {
        try {
            Object[] args = new Object[1];
            Class[] param = new Class[1];

            args[0] = shiftIsPressed;
            param[0] = boolean.class;
            invokeMethod(this.target, "setShiftIsPressed", param, args, null);
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as getExtendSelection: false unless the call succeeds and returns a Boolean.
     */
    public boolean getSelectingText() {
        boolean ret = false;
        try {
            Object[] result = new Object[1];
            final boolean success = invokeMethodInferTypes(target, "getSelectingText", null, result);
            if (success && result[0] instanceof Boolean) {
                ret = (Boolean) result[0];
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public void setSelectingText(boolean selected) {
        try {
            Object[] args = new Object[1];
            Class[] param = new Class[1];

            args[0] = selected;
            param[0] = boolean.class;
            invokeMethod(this.target, "setSelectingText", param, args, null);
        } catch (Exception e) {
        }
    }


    /**
     * Same pattern: false when the method is missing, fails, or returns a non-Boolean.
     */
    public boolean getDrawSelectionPointer() {
        boolean ret = false;
        try {
            Object[] result = new Object[1];
            final boolean success = invokeMethodInferTypes(target, "getDrawSelectionPointer", null, result);
            if (success && result[0] instanceof Boolean) {
                ret = (Boolean) result[0];
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Null when there is no such method, the call fails, or it returns some other type.
     */
    public ZoomButtonsController getZoomButtonsController() {
        ZoomButtonsController ret = null;
        try {
            Object[] result = new Object[1];
            final boolean success = invokeMethodInferTypes(target, "getZoomButtonsController", null, result);
            if (success && result[0] instanceof ZoomButtonsController) {
                ret = (ZoomButtonsController) result[0];
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public void setDrawSelectionPointer(boolean draw) {
        try {
            Object[] args = new Object[1];
            Class[] param = new Class[1];

            args[0] = draw;
            param[0] = boolean.class;
            invokeMethod(this.target, "setDrawSelectionPointer", param, args, null);
        } catch (Exception e) {
        }
    }

    public String getSelection() {
    	String ret = null;
        try {
            Object[] result = new Object[1];
            // The name looked up is nativeGetSelection. The result is null when that method is
            // absent, throws, or returns a non-String.
            final boolean success = invokeMethodInferTypes(target, "nativeGetSelection", null, result);
            if (success && result[0] instanceof String) {
                ret = (String) result[0];
            }
        } catch (Exception e) {
        }
    	return ret;
    }
    
    
}
