/*
 * Routes widget broadcasts to AppWidgetCenter by reflection and posts delayed work to the main
 * thread. dispatch scans the declared methods for a @WidgetAction matching the intent's action. It
 * builds the argument array one parameter at a time and invokes the first match on the given
 * center.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Runs the runtime's work on the main thread, and hands each widget broadcast to the
 * AppWidgetCenter method whose @WidgetAction names its action.
 */
public class WidgetEventHandler {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(int delayMillis, Runnable task) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Context and Intent parameters get the broadcast's; each @ClickParam parameter gets the
     * extra it names, or its defVal. Returns false when no method handles the action.
     */
    public boolean dispatch(AppWidgetCenter center, Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        // getDeclaredMethods returns methods in no set order, so when two methods name the same
        // action, which one runs is not defined.
        for (Method method : AppWidgetCenter.class.getDeclaredMethods()) {
            WidgetAction widgetAction = method.getAnnotation(WidgetAction.class);
            if (widgetAction == null || !widgetAction.value().equals(action)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Context.class) {
                    args[i] = context;
                } else if (types[i] == Intent.class) {
                    args[i] = intent;
                } else {
                    // Any parameter that is not a Context or an Intent must carry @ClickParam, or
                    // findParam throws before the method is invoked.
                    args[i] = extra(intent, types[i], findParam(annotations[i]));
                }
            }
            try {
                // setAccessible lets private handler methods be invoked. An exception thrown by
                // the handler arrives wrapped by reflection and is wrapped again here, with the
                // action named in the message.
                method.setAccessible(true);
                method.invoke(center, args);
            } catch (Exception e) {
                throw new IllegalStateException("widget action " + action + " failed", e);
            }
            return true;
        }
        return false;
    }

    private static ClickParam findParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof ClickParam) {
                return (ClickParam) annotation;
            }
        }
        throw new IllegalStateException("widget action parameter without @ClickParam");
    }

    private static Object extra(Intent intent, Class<?> type, ClickParam param) {
        String key = param.value();
        String def = param.defVal();
        if (type == int.class) {
            // An empty defVal gives 0; otherwise defVal is parsed. So defVal "5" gives 5 when the
            // extra is missing, and a non-numeric defVal throws NumberFormatException.
            return intent.getIntExtra(key, def.isEmpty() ? 0 : Integer.parseInt(def));
        }
        if (type == boolean.class) {
            // Boolean.parseBoolean is true only for "true", ignoring case, so an empty defVal
            // gives false.
            return intent.getBooleanExtra(key, Boolean.parseBoolean(def));
        }
        // Any other parameter type is read as a string extra. A missing extra gives "x" when
        // defVal is "x" and null when defVal is empty. An extra that is present is kept, even when
        // it is an empty string.
        String value = intent.getStringExtra(key);
        return value != null || def.isEmpty() ? value : def;
    }
}
