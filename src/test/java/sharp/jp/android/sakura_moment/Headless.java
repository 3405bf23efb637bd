/*
 * Starts a libGDX headless application for tests after calling GLStub.install(). A test can then
 * run code on the application's loop thread and wait for the result, or shut the loop down.
 */
package sharp.jp.android.sakura_moment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import stubs.GLStub;

/**
 * libGDX's headless backend with the GL stand-in of stubs/. Test code runs on its render thread,
 * between two frames.
 */
final class Headless extends HeadlessApplication {
	private Headless(ApplicationListener listener) {
		super(listener);
	}

	static Headless start(ApplicationListener listener) {
		GLStub.install();
		return new Headless(listener);
	}

	<T> T call(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		// postRunnable queues the task for the loop thread. get waits up to 20 seconds and throws
		// TimeoutException if the task never ran.
		postRunnable(future);
		return future.get(20, TimeUnit.SECONDS);
	}

	/** Pauses and disposes the listener, as the backend does on exit. */
	void stop() throws InterruptedException {
		exit();
		mainLoopThread.join(20000);
	}
}
