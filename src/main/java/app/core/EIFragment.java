/*
 * Base for screens that run web-service requests and can swap their content for an error view.
 * When getErrorLayoutId is non-zero, onCreateView wraps the subclass's content in a RelativeLayout
 * with an error view laid over it. showContent and LoadingStateRunnable switch between the two
 * views through errorShown. The request callbacks it overrides are forwarded to the
 * RequestController in stateMachine, whose state travels in the instance state bundle.
 * startRequest registers the fragment, sets up the loading UI and cancels the previous request
 * before running the new one; onDestroy removes the registration.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.WebServiceException;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class EIFragment extends Fragment implements DownloadListener, ListenerRegistry.Listener {
    /**
     * Copied from the saved instance state in onCreateView, where true registers the fragment with
     * the activity's event bus; onEventMainThread clears it once the sticky event has been
     * consumed.
     */
    private boolean shouldRegisterEventBus = false;
    public SpidFragment.Helper activityHelper = new SpidFragment.Helper(this);
    protected View contentView = null;
    protected View errorView = null;
    /**
     * Only read by isChildFragmentActive, which walks these children recursively.
     */
    private final HashMap<Integer, Fragment> childFragments = new HashMap<>();
    /**
     * True while the error view is shown instead of the content; onCreateView reads it to set both
     * views' visibility, so a recreated view keeps the error state.
     */
    protected boolean errorShown = false;
    /**
     * Read by child fragments in onCreateAnimation: while this fragment is being removed and the
     * value is above zero, children without their own animation use the one it maps to.
     */
    public long animationId = 0;
    // Whether this fragment's request shows the loading over the whole screen.
    private boolean globalLoading = false;
    /**
     * Receives every request callback this fragment overrides, and its state is saved and restored
     * with the instance state.
     */
    public final RequestController stateMachine = new RequestController(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller's state comes back from the same bundle that onSaveInstanceState fills.
        stateMachine.restoreState(savedInstanceState);
        // Without this, onCreateOptionsMenu below is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    /**
     * HostActivity.noMenuId makes onCreateOptionsMenu skip inflation; subclasses return a menu
     * resource to add items.
     */
    public int getMenuResId() {
        return HostActivity.noMenuId;
    }

    public void onResume() {
        super.onResume();
        if(activityHelper.fragment.getActivity() != null)
        {
            String title = getTitle2();
            // A null title from getTitle2 leaves the activity's current title unchanged.
            if (title != null) {
                activityHelper.fragment.getActivity().setTitle(title);
            }
        }
        RequestController controller = this.stateMachine;
        // A loading dialog queued while paused is shown here.
        controller.onShown();
    }

    public String getTitle2() {
        return null;
    }

    public void onSaveInstanceState (Bundle outState) {
        // The controller saves first, then the event-bus flag is stored so onCreateView can
        // re-register from it after recreation.
        stateMachine.saveState(outState);
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.ei.controls.fragments.EIFragment.SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS", shouldRegisterEventBus);
        // The fragment leaves the bus here while the flag stays true in the bundle; it registers
        // again only through that bundle in onCreateView.
        if (this.shouldRegisterEventBus) {
            getEiActivity().getEventBus().unregister(this);
        }
    }

    /**
     * Called by startActivity on Android M and later when the intent needs permissions; the
     * returned pair is the intent and options that are actually started.
     */
    public abstract Pair<Intent, Bundle> buildBypassPair(Context context, Intent intent, Bundle bundle, ArrayList<PermissionController.Permission> arrayList);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup wrapper = null;
        View view = null;
        // The assignment inside the condition copies the saved flag into shouldRegisterEventBus,
        // but only when there is saved state; without it the field keeps its value.
        if (savedInstanceState != null && (this.shouldRegisterEventBus = savedInstanceState.getBoolean("com.ei.controls.fragments.EIFragment.SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS"))) {
            getEiActivity().getEventBus().register(this);
        }
        // A non-zero error layout turns on the wrapper. The error view is inflated with the
        // wrapper for its layout params but not attached yet, and the wrapper becomes the
        // container passed to createContentView.
        if (getErrorLayoutId() != 0) {
            wrapper = new RelativeLayout(getEiActivity());
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapper.setId(R.id.error_reload_VG);
            this.errorView = inflater.inflate(getErrorLayoutId(), wrapper, false);
            container = wrapper;
            view = wrapper;
        }
        this.contentView = createContentView(inflater, container);
        if (this.errorView != null) {
            this.errorView.setVisibility(errorShown ? View.VISIBLE : View.GONE);
            View retryBt = this.errorView.findViewById(R.id.button_BT);
            // The retry button in the error layout gets the click if it exists, otherwise the
            // whole error view does; either way a click returns to the content through
            // showContent.
            final View error = retryBt == null ? this.errorView : retryBt;
            final EIFragment self = this;
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (self.getEiActivity() != null) {
                        self.getEiActivity();
                    }
                    self.showContent();
                }
            });
        }
        if (view != null) {
            wrapper.addView(this.contentView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int id = this.contentView.getId();
            // RelativeLayout rules need an id to refer to, so content without one gets a generated
            // id.
            if (id == View.NO_ID) {
                id = IdGenerator.nextId();
                this.contentView.setId(id);
            }
            // Aligning all four edges makes the error view cover exactly the area the content
            // takes.
            params.addRule(RelativeLayout.ALIGN_TOP, id);
            params.addRule(RelativeLayout.ALIGN_LEFT, id);
            params.addRule(RelativeLayout.ALIGN_RIGHT, id);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            wrapper.addView(this.errorView, params);
            // INVISIBLE rather than GONE keeps the content's size, which the aligned error view
            // depends on while it is shown.
            this.contentView.setVisibility(errorShown ? View.INVISIBLE : View.VISIBLE);
            this.errorView.setVisibility(errorShown ? View.VISIBLE : View.GONE);
        } else {
            // Without an error layout the content view is returned unwrapped.
            view = this.contentView;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made by startRequest.
        ListenerRegistry.removeListener(this);
    }

    /**
     * Null views are skipped, so this can run before onCreateView and only resets errorShown then.
     */
    public final void showContent() {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
        this.errorShown = false;
    }

    /**
     * Handles the sticky RowInfo event once. It is removed from the bus, and the fragment stops
     * listening and clears the flag so it does not register again after recreation.
     */
    public void onEventMainThread(RowInfo estimate) {
        EventBus eventBus = HostActivity.getEventBus();
        eventBus.removeStickyEvent(estimate);
        this.shouldRegisterEventBus = false;
        eventBus.unregister(this);
    }

    public final ViewGroup getActivityViewGroup() {
        // Returns null when there is no activity or no content view; otherwise looks up
        // activity_vg inside the content view, and that lookup itself may give null.
        if (getEiActivity() == null || getEiActivity().getWindow().getDecorView().findViewById(android.R.id.content) == null) {
            return null;
        }
        return (ViewGroup) getEiActivity().getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.activity_vg);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        int nextAnim2 = nextAnim;
        // With no animation of its own, the fragment borrows the parent's only when the parent is
        // an EIFragment being removed with a positive animationId. In every other case no
        // animation runs and the pending fragment is removed at once.
        if (nextAnim2 <= 0) {
            if (getParentFragment() == null || !(getParentFragment() instanceof EIFragment) || !getParentFragment().isRemoving() || ((EIFragment) getParentFragment()).animationId <= 0) {
                getEiActivity().removePendingFragment();
                return null;
            }
            nextAnim2 = PagedListFragment.FragmentAnimation.animationResFor(((EIFragment) getParentFragment()).animationId);
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim2);
        final EIFragment owner = this;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // With an animation, the pending fragment is removed only when the animation ends,
                // and only if the fragment still has its activity.
                if (owner.getEiActivity() != null) {
                    owner.getEiActivity().removePendingFragment();
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        return anim;
    }

    public boolean isChildFragmentActive() {
        // Returns true as soon as any EIFragment child reports an active child. With no children,
        // or only other Fragment types, the result is false, so in this class true can only come
        // from a subclass override further down.
        if (this.childFragments != null && !this.childFragments.isEmpty()) {
            for (Map.Entry<Integer, Fragment> entry : this.childFragments.entrySet()) {
                Fragment value = entry.getValue();
                if (value instanceof EIFragment) {
                    boolean childFragmentActive = ((EIFragment) value).isChildFragmentActive();
                    if (childFragmentActive) {
                        return childFragmentActive;
                    }
                }
            }
        }
        return false;
    }

    public final HostActivity getEiActivity() {
        return (HostActivity) this.activityHelper.fragment.getActivity();
    }

    // The host activity, as the screens built on this fragment call it.
    public final HostActivity getHostActivity() {
        return getEiActivity();
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract int getErrorLayoutId();

    public <T extends InstanceHolder> T getPreferences() throws NullPreferencesException {
        NullPreferencesException nullPreferencesException;
        // A detached fragment has no activity to load preferences from, so this throws
        // NullPreferencesException instead of returning null.
        if (getEiActivity() == null) {
            nullPreferencesException = new NullPreferencesException();
            throw nullPreferencesException;
        }
        return getEiActivity().loadPreferences();
    }

    public void onViewReady(View contentView, Bundle savedInstanceState) {
    }

    public void startActivity(Intent intent, Bundle options) {
        // Before Android M the intent is started unchanged.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) == false) {
            super.startActivity(intent, options);
            return;
        }
        ArrayList<PermissionController.Permission> resolvePermissions = SpidFragment.Helper.resolvePermissions(getContext(), intent);
        // The intent is also started unchanged when no permissions are resolved for it.
        if (resolvePermissions == null || resolvePermissions.isEmpty()) {
            super.startActivity(intent, options);
            return;
        }
        // The extra is written into the caller's own intent before buildBypassPair sees it, and
        // the pair it returns replaces both intent and options.
        intent.putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
        Pair<Intent, Bundle> buildBypassPair = buildBypassPair(getContext(), intent, options, resolvePermissions);
        super.startActivity(buildBypassPair.first, buildBypassPair.second);
    }

    @Override
    public final void onStatusChanged2(ServiceRequest request, int state) {
        stateMachine.onStatusChanged2(request, state);
    }

    @Override
    public final void onProgress(ServiceRequest request, int current, int max) {
        stateMachine.onProgress(request, current, max);
    }

    @Override
    public final void onFileReceived(ServiceRequest request, File file, String name) {
        stateMachine.onFileReceived(request, file, name);
    }

    @Override
    public void onError(WebServiceException error, ServiceRequest request) {
        stateMachine.onError(error, request);
    }

    @Override
    public void onStart2(ServiceRequest request) {
        stateMachine.onStart2(request);
    }

    @Override
    public void onFinish(ServiceRequest request) {
        stateMachine.onFinish(request);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        int menuResId = ((EIFragment) activityHelper.fragment).getMenuResId();
        if (menuResId != HostActivity.noMenuId) {
            inflater.inflate(menuResId, menu);
        }
        // Drops repeated item ids. The first occurrence of each id goes into arrayList and every
        // later one into arrayList2, and removeItem runs once per later one. For ids A, B, A, A
        // the second list is A, A, so two items with id A are removed and one stays.
        ArrayList<Integer> arrayList = new ArrayList<>();
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            int itemId = menu.getItem(i).getItemId();
            if (arrayList.contains(itemId)) {
                arrayList2.add(itemId);
            } else {
                arrayList.add(itemId);
            }
        }
        Iterator<Integer> it = arrayList2.iterator();
        while (it.hasNext()) {
            menu.removeItem(it.next().intValue());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onKeyEvent(Object event) { stateMachine.onKeyEvent(event); }

    /**
     * Order matters here. Registration and the controller flags come first, then the loading UI,
     * and the new request is stored and run only after the previous one is cancelled.
     */
    public final void startRequest(ServiceRequest request) {
        ListenerRegistry.addListener(request.getClass().getName(), this);
        RequestController controller = this.stateMachine;
        controller.requestActive = true;
        controller.showWaitDialog = true;
        // The old value is kept so that a global loading left by an earlier call can be hidden
        // below, and the field is reset for this request.
        boolean wasGlobalLoading = this.globalLoading;
        this.globalLoading = false;
        // Skip the loading UI when the same kind of request already shows the global loading
        if (!App.globalLoadingShown || !App.globalLoadingRequest.getClass().equals(request.getClass())) {
            if (this.globalLoading) {
                // The activity comes from the controller's fragment when it has one, otherwise
                // from the controller's own activity.
                Fragment fragment = controller.fragment;
                HostActivity activity;
                if (fragment != null) {
                    activity = (HostActivity) fragment.getActivity();
                } else {
                    activity = (HostActivity) controller.activity;
                }
                // The request is recorded globally so that a later request of the same class skips
                // its own loading UI, and the overlay is posted to the UI thread.
                App.globalLoadingRequest = request;
                App.globalLoadingShown = true;
                if (activity != null) {
                    activity.runOnUiThread(new LoadingOverlayRunnable(activity));
                }
            } else if (wasGlobalLoading) {
                Fragment fragment = controller.fragment;
                App.hideGlobalLoading(fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) controller.activity);
            }
            // The loading dialog comes from the host activity's getNavigationModel. It can be
            // cancelled only when the global loading is not used, and showOrQueueDialog may hold
            // it until onResume calls onShown.
            if (controller.requestActive) {
                controller.request = request;
                Fragment fragment = controller.fragment;
                LoadingDialog handle = (fragment != null ? (HostActivity) fragment.getActivity() : (HostActivity) controller.activity).getNavigationModel();
                controller.progressDialog = handle;
                if (handle != null) {
                    handle.setCancelable(!this.globalLoading);
                    handle.request = controller.request;
                    handle.attachContent(controller);
                    controller.showOrQueueDialog(handle);
                }
            }
        }
        // Cancel the previous request before launching the new one
        ServiceRequest previous = controller.pendingRequest;
        // The check and the cancel happen under the previous request's lock with running cleared
        // first, so a request that has already stopped is not cancelled again.
        if (previous != null) {
            synchronized (previous) {
                if (previous.running) {
                    previous.running = false;
                    previous.call.cancel();
                }
            }
        }
        // The new request becomes the one the next call cancels, and requestActive is passed on to
        // runRequest as it stands.
        controller.pendingRequest = request;
        controller.runRequest(request, controller.requestActive);
    }
}
