package com.syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void bootCompletedStartsTheNotificationService() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}

	@Test
	public void serviceRunsItsPollingThreadUntilDestroyed() throws Exception {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create()
				.startCommand(0, 1);
		Field field = NotificationService.class.getDeclaredField("messageThread");
		field.setAccessible(true);
		NotificationService.MessageThread thread = (NotificationService.MessageThread) field.get(service.get());
		assertTrue(thread.isAlive());
		assertTrue(thread.isRunning);
		service.destroy();
		assertFalse(thread.isRunning);
	}
}
