/*
 * Shared test set-up: starts one headless libGDX application and installs a stand-in GL20 (a
 * java.lang.reflect.Proxy) into Gdx.gl/Gdx.gl20. Shaders and programs report success, glGen and
 * glCreate calls hand out positive ids, and every other call answers 0, false, "" or null, so
 * SpriteBatch, Texture, Stage and friends can be built and "drawn" without a display.
 */
package com.talvovex.testutil;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GdxTestSupport {

	private static HeadlessApplication app;

	private GdxTestSupport() {
	}

	/** Starts the headless application once and (re)installs the stand-in GL. */
	public static synchronized void init() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 30;
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		Gdx.gl = Gdx.gl20 = mockGl();
		Gdx.gl30 = null;
	}

	/** A GL20 whose status queries succeed and whose ids are positive. */
	public static GL20 mockGl() {
		final AtomicInteger ids = new AtomicInteger(1);
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						Class<?> type = method.getReturnType();
						if (name.equals("equals")) return proxy == args[0];
						if (name.equals("hashCode")) return System.identityHashCode(proxy);
						if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
							int pname = (Integer) args[1];
							boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
							((IntBuffer) args[2]).put(0, status ? 1 : 0);
							return null;
						}
						if (type == int.class) {
							return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.getAndIncrement() : 0;
						}
						if (type == boolean.class) return false;
						if (type == float.class) return 0f;
						if (type == String.class) return "";
						return null;
					}
				});
	}
}
