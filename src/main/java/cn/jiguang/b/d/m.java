/*
 * Keeps one shared instance that forwards named commands, each with an optional Bundle, to
 * PushService as explicit service Intents. b() requires JCoreInterface.init to succeed, then
 * starts the service on the calling thread when cn.jiguang.b.b.b.c() is true, or queues an n task
 * on cn.jiguang.b.f.d otherwise; a() always queues, with mode 1. Before either path, a(Context)
 * records the application context and the main-process flag once. access$3800 dispatches an action
 * name plus Bundle to handlers on cn.jiguang.b.b.e, and access$4000 gives n a way to reach c().
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.e.a_2;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

public final class m {

	private static final Object LOCK = new Object();
	/**
	 * Volatile so that a thread taking the unlocked fast path in a() sees a fully constructed
	 * instance.
	 */
	private static volatile m instance = null;
	static final String[] z;
	/**
	 * Result of a_2.p for the first context passed in; when false, the static cn.jiguang.b.b.b.a
	 * is set to 0.
	 */
	private boolean e_2;
    private boolean initialized;
    /**
     * True only when the current process name is non-null and equals the package name.
     */
    boolean f;
    /**
     * Application context captured on first use, never the caller's own context.
     */
    Context b_3;

    // Decodes the obfuscated string table: each char is XORed with a five-value rolling key
    static {
    	String[] encoded = {
    		"", "", "", "", "", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "", "", "", ""
    	};
    	String[] decoded = new String[encoded.length];
    	for (int index = 0; index < encoded.length; index++) {
    		decoded[index] = decode(encoded[index]);
    	}
    	z = decoded;
    }

    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	int position = 0;
    	do {
    		// The key depends only on the index, so the same character at different positions
    		// decodes differently.
    		chars[position] = (char) (keyAt(position) ^ chars[position]);
    		position++;
    	} while (position < chars.length);
    	return new String(chars).intern();
    }

    /**
     * Repeats every five characters, so position 7 takes case 7 % 5 = 2 and uses 33.
     */
    private static int keyAt(int position) {
    	switch (position % 5) {
    		case 0:
    			return 115;
    		case 1:
    			return 85;
    		case 2:
    			return 33;
    		case 3:
    			return 23;
    		default:
    			return 85;
    	}
    }
    
    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static m a() {
    	if (instance == null) {
    		synchronized (LOCK) {
    			if (instance == null) {
    				instance = new m();
    			}
    		}
    	}
    	
    	return instance;
    }
    
    /**
     * Runs its body once; later calls return at once, so b_3 and f keep the values from the first
     * context.
     */
    private void a(Context context) {
    	if (initialized) {
    		return;
    	}
    	
    	b_3 = context.getApplicationContext();
    	e_2 = a_2.p(context);
    	if (e_2 == false) {
    		cn.jiguang.b.b.b.a = 0;   		
    	}
    	
    	String processName = cn.jiguang.b.b.b.b(b_3);
    	String packageName = b_3.getPackageName();
    	if (processName != null && packageName != null) {
    		// If either name is null, f stays false rather than risking a null comparison.
    		if (b_3.getPackageName().equals(processName)) {
    			f = true;
    		} else {
    			f = false;
    		}
    	} else {
    		f = false;
    	}
    	
    	initialized = true;
        return;
    }
    
    public final void b(Context context, String command, Bundle bundle) {
    	cn.jiguang.c.d.c(z[4], z[0] + command + z[5] + (bundle == null ? z[3] : bundle.toString()));
    	// Nothing is sent unless the core library reports a successful init.
    	if (JCoreInterface.init(context, false) == false) {
    		cn.jiguang.c.d.g(z[4], z[2]);
    		return;
    	}
    	a(context);
    	if (context == null) {
    		cn.jiguang.c.d.g(z[4], z[1]);
    		return;
    	}
    	
    	// When c() is true the Intent is sent here; otherwise mode 0 hands the same arguments to n
    	// on the cn.jiguang.b.f.d executor.
    	if (cn.jiguang.b.b.b.c()) {
    		c(context, command, bundle);
    	} else {
    		cn.jiguang.b.f.d.a().a(new n(this, context, command, bundle, 0));
    	}
    }
    
    public final void a(Context context, String command, Bundle bundle) {
    	cn.jiguang.c.d.c(z[4], z[6] + command + z[5] + (bundle == null ? z[3] : bundle.toString()));
    	a(context);
    	// Covers the case where b_3 is still null after a(context) returns early.
    	if (b_3 == null) {
    		b_3 = context.getApplicationContext();
    	}
    	
    	cn.jiguang.b.f.d.a().a(new n(this, context, command, bundle, 1));
    }

    static void access$3800(m target, String action, Bundle bundle) {
    	cn.jiguang.c.d.c(z[4], z[11] + action + z[5] + bundle);
    	// Hands the stored application context to the manager before any action is handled.
    	cn.jiguang.b.b.e.a().a(target.b_3);
    	if (action.equals(z[16])) {
    		// A zero value in g.a_3 leads to e.f() instead of any send.
    		if (cn.jiguang.b.b.g.a_3.get() == 0L) {
    			cn.jiguang.b.b.e.a().f();
    		}
    	} else if (action.equals(z[13])) {
    		if (cn.jiguang.b.b.g.a_3.get() == 0L) {
    			cn.jiguang.b.b.e.a().f();
    		} else {
    			// The payload is transformed with mode 1 before Protocol.SendData sends it with
    			// the stored value and the int from the Bundle.
    			byte[] data = cn.jiguang.b.e.a.a.b.a(bundle.getByteArray(z[19]), 1);
    			int value = bundle.getInt(z[12]);
    			Protocol.SendData(cn.jiguang.b.b.g.a_3.get(), data, value);
    		}
    	} else if (z[21].equals(action)) {
    		cn.jiguang.b.b.e.a().b(bundle);
    	} else if (z[15].equals(action)) {
    		cn.jiguang.b.b.e.a().a(bundle);
    	} else if (action.equals(z[10])) {
    		String value = bundle.getString(z[9]);
    		b.a();
    		b.a(target.b_3, value, cn.jiguang.b.b.g.a_3.get(), bundle, cn.jiguang.b.b.e.a().b());
    	} else if (action.equals(z[18])) {
    		String value = bundle.getString(z[9]);
    		cn.jiguang.b.b.e.a().a(value, bundle, cn.jiguang.b.a.d.i(target.b_3));
    	} else if (action.equals(z[14])) {
    		String value = bundle.getString(z[9]);
    		cn.jiguang.b.b.e manager = cn.jiguang.b.b.e.a();
    		cn.jiguang.b.a.d.i(target.b_3);
    		manager.a(value, bundle);
    	} else if (action.equals(z[17])) {
    		byte[] data = bundle.getByteArray(z[19]);
    		int value = bundle.getInt(z[22]);
    		String text = bundle.getString(z[9]);
    		cn.jiguang.b.b.e.a();
    		cn.jiguang.b.b.e.a(data, text, value);
    	} else {
    		// Action names matching no branch are only logged.
    		cn.jiguang.c.d.g(z[4], z[20] + action);
    	}
    }

    /**
     * The target argument is ignored, because c() is static.
     */
    static boolean access$4000(m target, Context context, String command, Bundle bundle) {
    	return c(context, command, bundle);
    }
    
    /**
     * Returns true once startService has been called, and false after logging any failure.
     */
    static boolean c(Context context, String command, Bundle bundle) {
    	try {
    		Intent intent = new Intent(context, PushService.class);
        	intent.setAction(command);
        	if (bundle != null) {
            	intent.putExtras(bundle);
        	}
        	context.startService(intent);
        	return true;
    	} catch (SecurityException e) {
    		cn.jiguang.c.d.h(z[4], z[7] + e.getMessage());
    		return false;
    	} catch (Throwable t) {
    		cn.jiguang.c.d.h(z[4], z[8] + t.getMessage());
    		return false;
    	}
    }
    
}
