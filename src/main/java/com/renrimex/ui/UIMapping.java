/*
 * Inflates the layout named by an object's class-level ViewMapping and binds it to that object by
 * reflection. Each declared field carrying ViewMapping receives the view found under its id. Each
 * View field that also carries EventMapping gets a GestureDetector, which calls the named method
 * with the annotation's arg when the chosen gesture occurs. Both mapping overloads return null and
 * bind nothing when the class has no ViewMapping.
 */
package com.renrimex.ui;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.BaseApplication;
import com.renrimex.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *    视图与代码的映射工具类  <br>
 *    通过注解，以节省多余的代码 
 *    
 */
public class UIMapping {
	
	public static View mapping(Object owner) {
		View view  =  null;
		ViewMapping annotation = owner.getClass().getAnnotation(ViewMapping.class);
		if (annotation != null) {
			int layoutId = annotation.value();
			view = LayoutInflater.from(BaseApplication.getApp()).inflate(layoutId, null);
			initViews(owner, view);
		}
		return view;
	}
	
	public static View mapping(Object owner, ViewGroup parent, boolean attachToRoot) {
		View view  =  null;
		ViewMapping annotation = owner.getClass().getAnnotation(ViewMapping.class);
		if (annotation != null) {
			int layoutId = annotation.value();
			view = LayoutInflater.from(BaseApplication.getApp()).inflate(layoutId, parent, attachToRoot);
			initViews(owner, view);
		}
		return view;
	}
	
	private static void initViews(Object owner, View view) {
		try {
			// getDeclaredFields covers only the owner's own class, so fields of superclasses are
			// not bound. Any exception stops binding of the remaining fields and is only printed.
			final Field[] fields = owner.getClass().getDeclaredFields();
			
			for (Field field : fields) {
				
				field.setAccessible(true);
				
				ViewMapping annotation = field.getAnnotation(ViewMapping.class);
				
				if (annotation != null) {
					int id = annotation.value();
					
					field.set(owner, view.findViewById(id));
				}
				// Runs after the field was assigned in this same pass, because eventMapping reads
				// the view back out of the field.
				eventMapping(field, owner);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	private static void eventMapping(Field field, final Object owner) {
		if (!ClassUtils.isSubClass(field.getType(),View.class)) {
			return;
		}
		
		final EventMapping annotation = field.getAnnotation(EventMapping.class);
		if (annotation == null) {
			return;
		}
		View view = null;
		try {
			field.setAccessible(true);
			view = (View) field.get(owner);
			// SimpleOnGestureListener.onDown returns false, so the detector does not claim
			// ACTION_DOWN. Being clickable makes the view's own onTouchEvent claim it, so the
			// later move and up events still reach the touch listener.
			view.setClickable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view == null) {
			return;
		}
		Method m = null;
		try {
			// Only a method declared on the owner's own class and taking exactly one String
			// matches. Otherwise the lookup fails and no listener is set.
			m = owner.getClass().getDeclaredMethod(annotation.target(), String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (m == null) {
			return;
		}
		m.setAccessible(true);
		final Method m2 = m;
		final GestureDetector gesture = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
            public boolean onDoubleTap(MotionEvent e) {
				execute(EventType.DOUBLE_TAP);
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
            	execute(EventType.LONG_PRESS);
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	execute(EventType.TAP);
            	
                return super.onSingleTapUp(e);
            }
            
            private void execute(int eventType){
            	// All three gesture callbacks route here, and only the one equal to the
            	// annotation's eventType invokes the method.
            	if (annotation.eventType() == eventType) {
            		try {
    					m2.invoke(owner, annotation.arg());
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
            }

        });
		
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return gesture.onTouchEvent(event);
			}
		});
		
	}
	
}
