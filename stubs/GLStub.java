/*
 * Stand-in for a device's OpenGL ES 2.0, for tests only. libGDX's headless backend 1.9.12 sets no
 * Gdx.gl; this fills Gdx.gl and Gdx.gl20 with a GL20 that accepts every call and draws nothing:
 * ids count up, every shader reports compiled and every program linked, strings are empty.
 */
package stubs;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public final class GLStub {
	private GLStub() {
	}

	public static void install() {
		final AtomicInteger ids = new AtomicInteger();
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						((IntBuffer) args[2]).put(0, 1);
					}
					if (type == int.class) {
						return ids.incrementAndGet();
					}
					if (type == boolean.class) {
						return false;
					}
					return type == String.class ? "" : null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}
}
