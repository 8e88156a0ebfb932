/*
 * Retrieves the Firebase instance token asynchronously and reports it, or a failure message, to a
 * TokenCallback. The token handed on is the Firebase token with a separator and the project id
 * from the app's resources appended.
 */
package de.belbenia.smartphone.android.banking.frontend.push;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.sparda.banking.privat.R;

import app.log.AppLog;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class PushTokenFetcher
	{
		private Context context;
		
		public PushTokenFetcher(Context context) {
			this.context = context;
		}

		/**
		 * Fetches the device token and passes it to the given callback
		 * 
		 * @param tokenCallback receives the token or an error description
		 */
		public void requestToken(final TokenCallback tokenCallback) {

			FirebaseInstanceId fid = FirebaseInstanceId.getInstance();
			Task<InstanceIdResult> idTask = fid.getInstanceId();
			// Task listeners added without an executor run on the main thread after the task
			// completes, so the callback fires only after requestToken has returned.
			idTask.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

				@Override public void onComplete(Task<InstanceIdResult> task) {
					if (task.isSuccessful()) {
						String token = task.getResult().getToken() + NativeBridge.a(10727) + context.getString(R.string.project_id);
						AppLogFacade.logDebug(NativeBridge.a(10728), token);
						tokenCallback.onToken(token);
					} else {
						Exception e = task.getException();
						// Uses a fixed text when the task failed without an exception, so onError
						// still gets a message.
						String msg = (e != null) ? org.apache.commons.lang3.exception.ExceptionUtils.getMessage(e) : NativeBridge.a(10729);
						AppLog.logDebugWithCause(PushTokenFetcher.class.getSimpleName(), NativeBridge.a(10730), e);
						tokenCallback.onError(msg);
					}
				}
			});

		}
			
	}
