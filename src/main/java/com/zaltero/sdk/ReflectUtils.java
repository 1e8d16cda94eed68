/*
 * Reflection helpers that read declared fields and call declared methods and constructors by name,
 * turning access on with setAccessible around each use. Each helper rejects a null target with
 * PDFException code 8 and the message "Invalid parameter.". Reflection failures are printed, and
 * in most helpers they then end in that same exception because the result stays null. Parameter
 * types are either given explicitly or taken from the runtime classes of the arguments. Lookups
 * use the getDeclared methods, so only members declared directly on that class are found.
 */
package com.zaltero.sdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectUtils {
  /**
   * A field whose value is null cannot be told apart from a failed lookup; both reach the
   * exception below.
   */
  protected static Object getProperty(Object obj, String name)
    throws PDFException
  {
    if (obj == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Class clazz = obj.getClass();
    Object object = null;
    try {
      // getDeclaredField sees only fields declared on the runtime class itself, not fields
      // inherited from a superclass.
      Field f = clazz.getDeclaredField(name);
      f.setAccessible(true);
      object = f.get(obj);
      f.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  protected static Object getStaticProperty(Class<?> clazz, String name) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    try {
      Field f = clazz.getDeclaredField(name);
      f.setAccessible(true);
      // For a static field, the object passed to get is ignored, so passing the Class works.
      object = f.get(clazz);
      f.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  /**
   * Unlike most helpers here, this returns null instead of throwing when the call fails or the
   * method returns nothing. A PDFException thrown by the called method comes back as a new
   * PDFException with the same error code and message.
   */
  protected static Object invokeMethod(Object obj, String name) throws PDFException
  {
    if (obj == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class clazz = obj.getClass();
    try {
      Method method = clazz.getDeclaredMethod(name, new Class[0]);
      method.setAccessible(true);
      object = method.invoke(obj, new Object[0]);
      method.setAccessible(false);
    }
    catch (Exception e) {
      // Method.invoke wraps any exception thrown by the target in an InvocationTargetException, so
      // the cause is unwrapped before the check.
      Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
      if ((cause instanceof PDFException)) {
        PDFException exception = (PDFException)cause;
        throw new PDFException(exception.getLastError(), exception.getMessage());
      }
      e.printStackTrace();
    }

    return object;
  }

  protected static Object invokeMethod(Object obj, String name, Object arg) throws PDFException
  {
    if (obj == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class clazz = obj.getClass();
    // arg must be non-null, because getClass runs outside the try. The lookup matches only a
    // method declared with exactly that runtime class; for example, an Integer argument will not
    // find a parameter declared as int or Object.
    Class[] args = { arg.getClass() };
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(obj, new Object[] { arg });
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // A void method also lands here, since invoke returns null for it.
    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  /**
   * The caller supplies the parameter types, so primitive or supertype parameters can be matched,
   * unlike the overloads that derive types from the arguments.
   */
  protected static Object invokeMethod(Object obj, String name, Class<?>[] args, Object[] arguments) throws PDFException
  {
    if (obj == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class clazz = obj.getClass();
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(obj, arguments);
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  protected static Object invokeMethod(Object obj, String name, Object[] arguments) throws PDFException
  {
    if (obj == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class clazz = obj.getClass();
    // Types come from the runtime class of each argument, so no element may be null; an empty
    // array looks up the method with no parameters.
    Class[] args = new Class[arguments.length];
    int length = arguments.length;
    for (int i = 0; i < length; i++) {
      args[i] = arguments[i].getClass();
    }
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(obj, arguments);
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  protected static Object invokeStaticMethod(Class<?> clazz, String name, Object arg) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    // arg must be non-null, and the static method must be declared with exactly arg's runtime
    // class as its parameter type.
    Class[] args = { arg.getClass() };
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(null, new Object[] { arg });
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  /**
   * Returns null instead of throwing when the lookup or the call fails, or when the method returns
   * void.
   */
  protected static Object invokeStaticMethod(Class<?> clazz, String name, Class<?>[] args, Object[] arguments) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(null, arguments);
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return object;
  }

  protected static Object invokeStaticMethod(Class<?> clazz, String name, Object[] arguments) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class[] args = new Class[arguments.length];
    int length = arguments.length;
    for (int i = 0; i < length; i++) {
      args[i] = arguments[i].getClass();
    }
    try {
      Method method = clazz.getDeclaredMethod(name, args);
      method.setAccessible(true);
      object = method.invoke(null, arguments);
      method.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  /**
   * A null obj gives false; a null clazz throws NullPointerException.
   */
  protected static boolean isInstance(Object obj, Class<?> clazz) {
    return clazz.isInstance(obj);
  }

  /**
   * Looks for a (long, boolean) constructor like the one on the native wrappers such as
   * PlayerArgs, and boxes cPtr and cMemoryOwn to call it.
   */
  protected static Object newInstance(Class<?> clazz, long cPtr, boolean cMemoryOwn)
    throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class[] args = { Long.TYPE, Boolean.TYPE };
    try {
      Constructor constructor = clazz.getDeclaredConstructor(args);
      constructor.setAccessible(true);
      object = constructor.newInstance(new Object[] { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) });
      constructor.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  protected static Object newInstance(Class<?> clazz, Class<?>[] args, Object[] arguments) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    try {
      Constructor constructor = clazz.getDeclaredConstructor(args);
      constructor.setAccessible(true);
      object = constructor.newInstance(arguments);
      constructor.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }

  /**
   * Needs a constructor declared with the exact runtime classes of arguments; a null element
   * throws NullPointerException before the try is reached.
   */
  protected static Object newInstance(Class<?> clazz, Object[] arguments) throws PDFException
  {
    if (clazz == null) {
      throw new PDFException(8, "Invalid parameter.");
    }

    Object object = null;
    Class[] args = new Class[arguments.length];
    int length = arguments.length;
    for (int i = 0; i < length; i++) {
      args[i] = arguments[i].getClass();
    }
    try {
      Constructor constructor = clazz.getDeclaredConstructor(args);
      constructor.setAccessible(true);
      object = constructor.newInstance(arguments);
      constructor.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    if (object == null) {
      throw new PDFException(8, "Invalid parameter.");
    }
    return object;
  }
}
