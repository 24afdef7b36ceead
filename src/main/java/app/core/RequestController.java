package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.SessionException;
import com.ei.webservice.exceptions.WebServiceException;

import app.core.ListenerRegistry.Listener;
import app.core.AttachNotifyView.Callback;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Lanza las peticiones web y gestiona los dialogos de progreso y de error
 * asociados a ellas.
 */
public final class RequestController implements DownloadListener, Content, Listener {
	
	/** Peticion web que generó el dialogo de progreso */
	public ServiceRequest request;
	
	/** Peticion que se cancela al cerrar su dialogo */
	public ServiceRequest pendingRequest;
	
	/** Fragmento asociado (puede ser null) */
	public Fragment fragment = null;
	
	/** Activity asociado (puede ser null) */
	public Activity activity = null;
	
	/** Lista de peticiones */
	public final ArrayList<ServiceRequest> requests;

	/** Indica si se gestiona el dialogo de progreso de la peticion */
	public boolean requestActive;
	
	/** Dialogo de progreso de la peticion */
	public Callback progressDialog;
	
	/** Dialogo que se mostrara al reanudarse */
	private Callback queuedDialog;
	
	/** Indica si al producirse un error debe mostrarse un mensaje de error (web) */
	public boolean showWaitDialog = false;
	
	/** Indica si al finalizar la peticion se llama a App.applyLocaleChange */
	public boolean refreshOnResult;
	
	/** Indica si al detectar un error debe deshacerse el BackStack */
	public boolean restartOnError = false;

	/** Indica si no debe recargarse el fragmento en onKeyEvent */
	public boolean suppressReload = false;
	
	/** Diálogo mostrado actualmente */
	private Callback shownDialog;
	
	/** Indica si puede mostrarse un dialogo (onResume) */
	private boolean resumed = true;
	
	/** Se activa cuando no se pudo cerrar el dialogo por no estar lista la actividad */
	public boolean uiReady = false;
	
	/** Indica que hay un dialog pendiente de mostrarse */
	public boolean pendingDisplay = false;
	
	/** Dialogo que debe mostrarse cuando la UI esté lista */
	public Callback pendingDialogTask = null;
	
	/** Dialogo de error; waitForDialog espera a que se cierre */
	private MessageDialog waitingMessage;
	
	/** Indica que el dialogo de error se ha mostrado y sigue abierto */
	private boolean waitingOpen = false;

	/** Indica que el último dialog se cerró desde este controlador */
	private boolean sessionDismissed = false;
	
	public RequestController(Activity activity) {
		super();
		
		this.requests = new ArrayList<ServiceRequest>();
		this.refreshOnResult = false;
		this.requestActive = false;
		
		this.activity = activity;
	}
		
	public RequestController(Fragment fragment) {
		super();
		
		this.requests = new ArrayList<ServiceRequest>();
		this.refreshOnResult = false;
		this.requestActive = false;
		
		this.fragment = fragment;
	}
		
	/**
	 * Ejecuta un <code>ServiceRequest</code> comprobando antes la sesion si es necesario
	 */
	public final void runRequest(ServiceRequest request, boolean requestActive) {	
		/* Comprobamos si la sesion sigue activa */
		if (request.isBinaryResponse()) {
			try {
				if (fragment != null)
					((HostActivity) fragment.getActivity()).loadPreferences();
				else
					((HostActivity) activity).loadPreferences();
				
				if (!SessionManager.isSessionActive()) {
					WebServiceListener listener = request.wsListener;
					
					if (listener == null)
						listener = new NoopServiceCallListener();
					
					if (listener != null) {
						listener = request.wsListener;
						
						if (listener == null)
							listener = new NoopServiceCallListener();
						
						// An expired session is reported to the request's listener, or to a no-op
						// one, and the request is not run.
						listener.onError(new SessionException(), request);
					}
					
					return;
				}
			}
			catch (NullPreferencesException e) {
				// Without preferences the request is dropped with no callback.
				return; 
			}
		}
		
		/* Si todo va bien lanzamos la peticion */
		request.executeWithNotify(requestActive);
	}
	
	/**
	 * Muestra el dialog en la ventana actual (pero no lanza una request),
	 * o lo deja pendiente si todavia no puede mostrarse
	 * 
	 * @param dialog
	 */
	public final void showOrQueueDialog(Callback dialog) {
		synchronized (this) {
			// The dialog is shown at once when resumed, when nothing is shown, or when the shown
			// dialog is visible. Otherwise it replaces any earlier queuedDialog, which onResume
			// replays.
			if (resumed || shownDialog == null || shownDialog.isVisible()) {
				queuedDialog = null;
				
				synchronized (this) {
					final HostActivity sideMenu = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
					if (sideMenu != null && (sideMenu != null ? sideMenu.isResumed : false)) {
						// A BaseDialog that already carries a resultListener, such as waitingMessage
						// from onError, is not attached to this controller.
						if (!(dialog instanceof BaseDialog) || (((BaseDialog) dialog).resultListener == null)) {
							dialog.attachContent(this);
						}

						pendingDisplay = false;
						// After a dialog is shown, further dialogs wait behind it unless it is
						// visible, until onResume runs.
						resumed = false;
						
						/* Sin fragmento propio se usa el fragmento actual de la actividad */
						Fragment current = fragment;
						
						if (current == null)
							current = sideMenu.getCurrentFragment();
						
						if (current == null || sideMenu.getSupportFragmentManager() != null) {
							FragmentTransaction ft = sideMenu.getSupportFragmentManager().beginTransaction();
							
							// The previous dialog is dismissed before shownDialog points at the
							// new one.
							hideDialog();	
							
							shownDialog = dialog;
							if (dialog == waitingMessage) {
								synchronized (waitingMessage) {
									waitingOpen = true;
								}
							}
							
							try {
								dialog.commitTransaction(ft, false);
							}
							catch (Exception e) {
								// If the first commit throws, it is retried through the current
								// fragment's activity with the flag set to true. With no current
								// fragment the dialog stays unshown while shownDialog already
								// refers to it.
								if (current != null) {
									ft = current.getActivity().getSupportFragmentManager().beginTransaction();
									dialog.commitTransaction(ft, true);
								}
							}
						}
					}
					else {
						// When the host is missing or not ready, the dialog is only stored here.
						// Nothing in this class shows pendingDialogTask.
						pendingDialogTask = dialog;
						pendingDisplay = true;
					}
				}
			}
			else {
				queuedDialog = dialog;
			}
		}
	}
	
	public final MessageDialog showMessageDialog(CharSequence message) {
		HostActivity sideMenu = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
		final MessageDialog dialog = sideMenu.getSideMenu();
		
		dialog.message = message;
		showOrQueueDialog(dialog);
		
		return dialog;
	}
	
	public final ButtonDialog showConfirmDialog(CharSequence message, DialogListener listener) {
		HostActivity sideMenu = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
		final ButtonDialog dialog = sideMenu.getEventHandler();
		
		dialog.message = message;
		dialog.dismissListener = listener;
		showOrQueueDialog(dialog);
		
		return dialog;
	}

	/**
	 * Cierra el diálogo mostrado si la actividad está lista; si no lo está
	 * se marca <code>uiReady</code>
	 */
	public final void hideDialog() {
		synchronized (this) {
			final HostActivity host = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
			if (host != null && host.isResumed) {
				uiReady = false;
				if (shownDialog != null && shownDialog.isReady() && shownDialog.isVisible()) {
					final Callback dialog = shownDialog;
					shownDialog = null;
					
					/* Activamos el flag para que onDialogResult ignore este cierre */
					if (dialog instanceof LoadingDialog)
						sessionDismissed = true;
					
					dialog.setKeepVisible(true);
					dialog.dismiss();
				}
				return;
			}
			
			// The controller's uiReady means a dismissal was skipped because the host was not
			// ready. It is cleared as soon as the host is ready.
			uiReady = true;
		}
	}
	
	private void clearDialog() {
		synchronized (this) {
			final HostActivity host = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
			if (host != null && host.isResumed) {
				uiReady = false;
				// Unlike hideDialog, this dismisses the shown dialog even when it is not ready or
				// visible.
				if (shownDialog != null) {
					final Callback dialog = shownDialog;
					shownDialog = null;
					
					/* Activamos el flag para que onDialogResult ignore este cierre */
					if (dialog instanceof LoadingDialog)
						sessionDismissed = true;
					
					dialog.setKeepVisible(true);
					dialog.dismiss();
				}
				return;
			}
			
			uiReady = true;
		}
	}
	
	
	/**
	 * Espera a que el dialog de error haya sido cerrado (por el usuario)
	 * Debe ejecutarse dentro de un hilo secundario
	 */
	public final void waitForDialog() {
		final MessageDialog message = waitingMessage;
		if (message != null) {
			synchronized(message) {
				try {
					// Blocks until onDialogResult notifies on waitingMessage. Returns at once when
					// there is no message or it is not open. An interrupt ends the wait silently.
					while (waitingOpen)
						message.wait();
				} catch (InterruptedException e) {}
			}
		}
	}

	@Override
	public final void onDismissed(BaseDialog dialog) {
		HostActivity sideMenu = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
		// The locale is reapplied on every dialog result, before any filtering.
		App.applyLocaleChange(sideMenu);
		
		if (requestActive && dialog instanceof LoadingDialog) {
			/* Cierre provocado por hideDialog/clearDialog */
			if (sessionDismissed) {
				sessionDismissed = false;
				return;
			}

			// Only the dialog tied to pendingRequest may cancel it; results from a dialog for any
			// other request are ignored.
			if (pendingRequest == null || pendingRequest != ((LoadingDialog) dialog).request)
				return;

			synchronized (pendingRequest) {
				// Running is read and cleared while holding the request's monitor, so callers that
				// lock it issue cancel only once.
				if (pendingRequest.running) {
					pendingRequest.running = false;
					pendingRequest.call.cancel();
				}
			}

			pendingRequest = null;		
		}
		else if (dialog == waitingMessage) {
			synchronized (waitingMessage) {
				// Notify releases every thread blocked in waitForDialog.
				waitingOpen = false;
				waitingMessage.notifyAll();
			}
		}
	}
	
	/**
	 * Muestra el diálogo que quedó pendiente mientras no podía mostrarse
	 */
	@Override
	public final void onShown() {
		resumed = true;
		
		if (queuedDialog != null)
			showOrQueueDialog(queuedDialog);
	}
	
	/**
	 * Muestra el dialogo de progreso de la peticion actual (code -1: progreso indeterminado)
	 * @param request
	 * @param code
	 */
	@Override	
	public final void onStatusChanged2(ServiceRequest request, int code) {
		if (request != this.request)
			return;
		
		if (!requestActive)
			return;
		
		// Whatever is shown is dismissed before the progress dialog becomes shownDialog.
		this.clearDialog();

		if (fragment != null && fragment.getActivity() != null)
			progressDialog = ((HostActivity) fragment.getActivity()).getPresenter();
		else if (activity != null)
			progressDialog = ((HostActivity) activity).getPresenter();
		
		shownDialog = progressDialog;
		// The presenter must be a DownloadProgressDialog, or this cast throws.
		final ProgressDialog dialog = (DownloadProgressDialog) progressDialog;
		
		// A code of -1 means an indeterminate bar. Any other code sets both the maximum and the
		// unit text shown after each number.
		if (code == -1)
			dialog.setIndeterminate(true);
		else {
			dialog.setIndeterminate(false);
			dialog.setProgressNumberFormat("%1d"+ Formats.Helper.INSTANCE.formatCount(code) + "/%2d" + Formats.Helper.INSTANCE.formatCount(code));			
			dialog.setMax(Formats.Helper.INSTANCE.toCount(code));
		}
		
		dialog.show();
	}
	
	@Override	
	public final void onProgress(ServiceRequest request, int index, int max) {
		if (progressDialog instanceof DownloadProgressDialog) {
			// A max of -1 means the total is unknown, so progress is left unchanged.
			if (max != -1)
				((DownloadProgressDialog) progressDialog).setProgress(Formats.Helper.INSTANCE.toProgress(index, max));
		}
	}

	/**
	 * Abre el fichero descargado por la peticion actual
	 */
	@Override
	public final void onFileReceived(ServiceRequest request, File file,	String filename) {
		if (request != this.request)
			return;

		final HostActivity host = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
		if (host != null)
			host.delegate.hideDialog();
		// The package name is used as the FileProvider authority, so the provider must be declared
		// under that authority.
		Formats.Helper.INSTANCE.openFile(FileProvider.getUriForFile(App.instance, App.instance.getPackageName(), file), filename);
		
		this.hideDialog();
	}

	@Override
	public final void onStart2(ServiceRequest request) {
		
	}

	@Override
	public final void onError(final WebServiceException error, ServiceRequest request) {
		/* Sesion caducada: se reinicia tras cerrarse el dialogo de error */
		if (error instanceof SessionException) {
			final RequestController controller = this;
			// Session errors are handled before the request filter, so an expired session from any
			// request restarts the host. The thread first waits for any open error dialog, then
			// restarts on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					controller.waitForDialog();
					HostActivity host = (controller.fragment != null ? (HostActivity) controller.fragment.getActivity() : (HostActivity) controller.activity);
					if (host != null)
						host.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								host.restartFromDisconnection();
							}
						});
				}
			}).start();
			return;
		}
		else if (request != this.request)
			return;

		// When showWaitDialog is false, errors for the tracked request produce no dialog.
		if (showWaitDialog) {
			/** Mostramos el dialogo de error */
			if (waitingMessage == null) {
				if (fragment != null && fragment.getActivity() != null)
					waitingMessage = ((HostActivity) fragment.getActivity()).getDrawerMenu();
				else if (activity != null)
					waitingMessage = ((HostActivity) activity).getDrawerMenu();
			}

			if (waitingMessage != null && (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity) != null) {
				waitingMessage.message = ((HostActivity) (fragment != null ? fragment.getActivity() : activity)).describeError(error);
				// Routing the close to onDialogResult is what wakes the threads waiting in
				// waitForDialog.
				waitingMessage.resultListener = this;
				this.showOrQueueDialog(waitingMessage);
			}

			/** Si debe deshacerse el BackStack se hace tras cerrar el dialogo de error */
			if (restartOnError) {
				final RequestController controller = this;
				new Thread(new Runnable() {
					public void run() {
						controller.waitForDialog();
						if ((fragment != null ? ((HostActivity) fragment.getActivity()) != null : ((HostActivity) activity) != null))			
							(fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity).runOnUiThread(new BackStackPopRunnable((fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity), null));
						
					}
				}).start();
			}
		}
	}
	
	/**
	 * Cierra el dialogo de progreso al terminar la peticion actual
	 */
	@Override
	public final void onFinish(ServiceRequest request) {
		// The locale is refreshed for every finished request, before the check that it is the
		// tracked one.
		if (refreshOnResult)
			App.applyLocaleChange((fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity));
		
		if (request != this.request)
			return;
		
		if (!requestActive)
			return;

		/* Solo si la petición finalizada es la del dialogo de progreso mostrado */
		if (progressDialog == null || request != pendingRequest || shownDialog != progressDialog)
			return;

		final HostActivity host = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) activity);
		// shownDialog keeps referring to progressDialog after this dismissal.
		if (host != null && host.isResumed) {
			uiReady = false;
			if (progressDialog != null && progressDialog.isReady() && progressDialog.isVisible()) {
				progressDialog.setKeepVisible(true);
				progressDialog.dismiss();
			}
			return;
		}
		
		uiReady = true;
	}

	@Override
	public final void onKeyEvent(Object object) {
		// A non-null key is accepted only when it equals the tracked request's class name. A null
		// key, or no tracked request, always passes.
		if (object != null && request != null) {
			if (!object.equals(request.getClass().getName()))
				return;
		}
		
		// Only fragment controllers reload, and suppressReload blocks it.
		if (this.fragment == null || suppressReload) {
			return;
		}

		final RequestController controller = this;
		new Thread(new Runnable() {
			public void run() {
				controller.waitForDialog();
				if (controller.fragment instanceof EIFragment)
					if (((HostActivity) ((EIFragment) controller.fragment).activityHelper.fragment.getActivity()) != null)
						((HostActivity) ((EIFragment) controller.fragment).activityHelper.fragment.getActivity()).runOnUiThread(new LoadingStateRunnable((EIFragment) controller.fragment));
			}
		}).start();
	}

	/**
	 * Almacena los campos marcados con {@link SaveState}
	 * utilizando serialización
	 * 
	 * @see #restoreState(Bundle)
	 * @param state
	 */
	public final void saveState(Bundle state) {
		final Object object = (fragment == null ? activity : fragment);
		
		// getDeclaredFields lists only the host class's own fields, not inherited ones.
		final Field[] fields = object.getClass().getDeclaredFields();
		
		temp: for (Field field : fields) {		
			if (field.isAnnotationPresent(SaveState.class)) {				
				String name = field.getName();

				field.setAccessible(true);

				try {
					// A null value is stored as null. A value that is not Serializable throws
					// ClassCastException and is skipped. Keys take the form "Save|" plus the field
					// name.
					Serializable cache = (Serializable) field.get(object);
					state.putSerializable("Save|" + name, cache);
				} catch (ClassCastException e) {
					continue temp;
				} catch (IllegalArgumentException e) {
					continue temp;
				} catch (IllegalAccessException e) {
					continue temp;
				}
			}
		}
		
		
		/**
		 * En una Activity se guardan ademas los valores de los objetos
		 * {@link CacheableState} mediante sus getters
		 */
		if (object instanceof Activity) {
			// This second pass runs only for an Activity and visits every field, annotated or not.
			temp: for (Field field : fields) {
				String fieldName = field.getName();
				Object cacheData;

				try {
					field.setAccessible(true);
					cacheData = field.get(object);
					
					if (cacheData instanceof CacheableState) {
						Field[] cacheFields = cacheData.getClass().getDeclaredFields();
	
						FOR: for (Field cacheField : cacheFields) {
							/** Se ignoran las constantes */
							if (Modifier.isFinal(cacheField.getModifiers()) && Modifier.isStatic(cacheField.getModifiers())) {
								continue FOR;
							}
		
							try {
								Serializable serial;
								// Boolean fields are read through an "is" getter and others
								// through a "get" getter, with the first letter uppercased. For
								// example, enabled gives isEnabled and userName gives getUserName,
								// stored as "EICache|session|userName".
								if (cacheField.getType() == boolean.class)
									serial = (Serializable) cacheData.getClass().getDeclaredMethod("is" + cacheField.getName().substring(0, 1).toUpperCase() + cacheField.getName().substring(1)).invoke(cacheData);
								else
									serial = (Serializable) cacheData.getClass().getDeclaredMethod("get" + cacheField.getName().substring(0, 1).toUpperCase() + cacheField.getName().substring(1)).invoke(cacheData);
								
								state.putSerializable("EICache|" + fieldName + "|" + cacheField.getName(), serial);
							} catch (ClassCastException e) {
								continue FOR;
							} catch (IllegalArgumentException e) {
								continue FOR;
							} catch (IllegalAccessException e) {
								continue FOR;
							} catch (NoSuchMethodException e) {
								continue FOR;
							} catch (InvocationTargetException e) {
								continue FOR;
							} catch (Exception e) {
								continue FOR;
							}
						}
					}
				} catch (IllegalArgumentException e) {
					continue temp;
				} catch (IllegalAccessException e) {
					continue temp;
				}
			}
		}
	}
	
	/**
	 * Restaura los campos guardados con {@link #saveState(Bundle)}
	 * utilizando deserialización
	 * 
	 * @see #saveState(Bundle)
	 * @param state
	 */
	public final void restoreState(Bundle state) {
		final Object object = (fragment == null ? activity : fragment);
		
		if (state != null) {
			final Class<?> clazz = object.getClass();
			for (String key : state.keySet()) {
				if (key == null)
					continue;
				
				if (key.startsWith("Save|")) {
					TEMP: try {
						Field declaredField = clazz.getDeclaredField(key.substring("Save|".length()));
						declaredField.setAccessible(true);
						// A value whose type does not match the field throws
						// IllegalArgumentException and that key is skipped.
						declaredField.set(object, state.get(key));
					} catch (SecurityException e) {
						// Leaving the block moves straight on to the next key.
						break TEMP;
					} catch (NoSuchFieldException e) {
						break TEMP;
					} catch (IllegalArgumentException e) {
						break TEMP;
					} catch (IllegalAccessException e) {
						break TEMP;
					}
				}
				else if (key.startsWith("EICache|")) {			
					final String[] params = key.substring("EICache|".length()).split("\\|");
					
					// Keys must split into exactly an outer field name and an inner field name.
					if (params.length != 2)
						continue;
					
					final String fieldName = params[0],
							fieldSubName = params[1];
					
					COPY_CACHE: {
						try {
							Field field;
							field = clazz.getDeclaredField(fieldName);
							field.setAccessible(true);
							
							Object cacheData = field.get(object);
							
							/** Nombre del setter del campo */
							final String methodSetterName = "set" + fieldSubName.substring(0, 1).toUpperCase() + fieldSubName.substring(1);
							
							/*
							 * Buscamos el metodo que registra ese dato y le damos el 
							 * valor obtenido del diccionario.
							 */
							DECLARATION: for (Method method : cacheData.getClass().getDeclaredMethods()) {
								if (method.getName().equals(methodSetterName)) {
									method.invoke(cacheData, state.get(key));
									break DECLARATION;
								}
							}
						} catch (SecurityException e) {break COPY_CACHE;
						} catch (NoSuchFieldException e) {break COPY_CACHE;
						} catch (IllegalArgumentException e) {break COPY_CACHE;
						} catch (IllegalAccessException e) {break COPY_CACHE;
						} catch (InvocationTargetException e) {break COPY_CACHE;
						} 
					}
				}
			}
		}
	}
}
