package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.prisarex.utils.CppPipe;
import com.prisarex.utils.NativeJavaClass;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's part for the game's scripts: starts AppActivity as Android does, then plays a file of
 * calls, one a line: "Name arg1 arg2 ..." calls that static method of NativeJavaClass when the list that
 * allowJSInterface handed to CppPipe holds it; "wait MS" lets time pass; "tap yes" / "tap no" presses a
 * button of the dialog shown; lines starting with # are skipped. After each line it prints what came
 * back. Run: mvn -q test -Dtest=GameHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static AppActivity activity;
    private static int scriptsSeen;
    private static int toastsSeen;
    private static AlertDialog dialogSeen;

    public static AppActivity start() {
        ShadowLog.clear();
        scriptsSeen = 0;
        toastsSeen = 0;
        dialogSeen = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Calls a static method of NativeJavaClass by name, as the engine's reflection does. */
    public static Object call(String name, String... args) throws Exception {
        for (Method method : NativeJavaClass.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == int.class ? (Object) Integer.parseInt(args[i])
                            : type == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                method.setAccessible(true);
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Lets that much time pass, on the main looper and on the wall clock. */
    public static void waitFor(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper; each screen of the app's own that was started for a result is run and its
     * result handed back. Answers what was sent to the game and shown since the last call.
     */
    public static List<String> settle() {
        List<String> out = new ArrayList<String>();
        ShadowActivity game = shadowOf(activity);
        for (boolean again = true; again; ) {
            again = false;
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<Intent>();
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<ShadowActivity.IntentForResult>();
            for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            for (ShadowActivity.IntentForResult forResult; (forResult = game.getNextStartedActivityForResult()) != null; ) {
                forResults.add(0, forResult);
            }
            for (Intent intent : started) {
                out.add("started: " + intent.toUri(0));
                boolean forResult = !forResults.isEmpty() && forResults.get(0).intent.filterEquals(intent);
                if (forResult) {
                    forResults.remove(0);
                }
                if (forResult && intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    try {
                        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                        ShadowActivity screen = shadowOf(Robolectric.buildActivity(screenClass, intent).setup().get());
                        game.receiveResult(intent, screen.getResultCode(), screen.getResultIntent());
                        again = true;
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        for (; scriptsSeen < scripts.size(); scriptsSeen++) {
            out.add("evalString: " + scripts.get(scriptsSeen).msg);
        }
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            out.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            out.add("dialog: " + shadowOf(dialog).getMessage());
        }
        return out;
    }

    /** Presses the positive (yes) or negative (no) button of the dialog shown. */
    public static void tap(String which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton("yes".equals(which) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void play() throws Exception {
        start();
        List<String> allowed = Arrays.asList(CppPipe.DataGet("allowJSInterface").replaceAll("[\\[\\]\"]", "").split(","));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split(" +");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("wait")) {
                waitFor(Long.parseLong(words[1]));
            } else if (words[0].equals("tap")) {
                tap(words[1]);
            } else if (!allowed.contains(words[0])) {
                System.out.println("not allowed: " + words[0]);
                continue;
            } else {
                Object value = call(words[0], Arrays.copyOfRange(words, 1, words.length));
                if (value != null) {
                    System.out.println("returned: " + value);
                }
            }
            for (String shown : settle()) {
                System.out.println(shown);
            }
            if (activity.isFinishing()) {
                System.out.println("finished: the game quit");
                return;
            }
        }
    }
}
