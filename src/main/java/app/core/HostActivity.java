/*
 * Base activity that keeps its own list of shown fragments next to the FragmentManager back stack,
 * saves it into instance state and rebuilds it in onCreate. showFragment pushes onto that list and
 * commits into R.id.fragment_holder, while back handling marks the outgoing fragment in
 * pendingRemoveFragment and getCurrentFragment later prunes stale entries. Request and download
 * callbacks all go to the RequestController delegate. Permission requests keep in-flight state in
 * PermissionRequestState and end with a RowInfo on an EventBus, which onEventMainThread maps to
 * the permission hooks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;
import com.ei.webservice.exceptions.WebServiceException;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses provide the layout and menu ids, the login, home and permission intents, the dialogs
 * and the title; the rest here is shared navigation, lifecycle and permission plumbing.
 */
public abstract class HostActivity extends AppCompatActivity
        implements DownloadListener {

    /**
     * Restores and saves its state through this activity's bundle, is told onShown after each
     * successful preference load in onResume, and receives every DownloadListener callback this
     * class overrides.
     */
    public final RequestController delegate = new RequestController(this);

    /**
     * Called on every resume and in restartFromDisconnection; a NullPreferencesException sends
     * onResume to handlePreferencesError and makes restartFromDisconnection do nothing.
     */
    public abstract <T extends InstanceHolder> T loadPreferences() throws NullPreferencesException;
    @Nullable
    public abstract Intent getLoginIntent();
    @Nullable
    public abstract LoadingDialog getNavigationModel();
    @Nullable
    protected abstract Intent createPermissionIntent(Context context,
                                                     ArrayList<PermissionController.Permission> permissions);
    @Nullable
    public abstract DownloadProgressDialog getPresenter();
    @Nullable
    public abstract String describeError(Throwable t);
    @Nullable
    public abstract MessageDialog getDrawerMenu();
    @Nullable
    public abstract MessageDialog getSideMenu();
    @Nullable
    public abstract String getTitleText();
    public abstract boolean handleDisconnect();
    @Nullable
    public abstract Pair<Intent, Bundle> wrapBackgroundIntent(Context context,
                                                              Intent intent,
                                                              Bundle options,
                                                              ArrayList<PermissionController.Permission> permissions);
    @Nullable
    public abstract Intent getHomeIntent();

    //startContexts
    public static final String FROM_DISCONNECTION= "com.ei.controls.activities.EIActivity.FROM_DISCONNECTION",
    EXTRA_START_CONTEXT= "com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT";

    /**
     * Milliseconds onCreate waits before flushing pending events itself when
     * onEnterAnimationComplete has not done so yet.
     */
    private static final long ANIMATION_DURATION_DELAY = 200L;
    /**
     * Request codes that onActivityResult switches on; any other code goes to the superclass.
     */
    private static final int REQUEST_SPEECH_RECOGNITOR = 5130;
    private static final int REQUEST_PERMISSION = 5131;
    /**
     * Extra set to true on the intents that startActivity and requestPermissions launch for
     * permission handling.
     */
    private static final String BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA = "BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA";

    /**
     * Created lazily by getCurrentFragment, only when the action bar is in tab navigation mode.
     */
    @Nullable
    private TabsPagerAdapter navAdapter;

    /**
     * Sentinel for getMenuId: returning it makes onCreateOptionsMenu return false so no options
     * menu is shown.
     */
    public static int noMenuId=-1;
    /**
     * Cached top fragment, set by showFragment and by the restore in onCreate, and replaced by
     * getCurrentFragment once it is no longer resumed.
     */
    private Fragment currentFragment;
    /**
     * Outgoing fragment marked by onBackPressed and BackStackPopRunnable before a pop;
     * removePendingFragment removes it in its own transaction and clears the field.
     */
    @Nullable
    /*package*/Fragment pendingRemoveFragment;
    /**
     * onCreate calls setContentView only when getLayoutId differs from this value.
     */
    private static int cachedLayoutId=-1;

    public abstract int getLayoutId();
    public abstract int getMenuId();

    /**
     * In tab mode the answer comes from the adapter for the selected tab and the fragment list is
     * untouched. Otherwise a null or non-resumed cache is replaced by the last list entry, and the
     * stale one is first removed only if the list holds more than one, so the list never empties
     * here. Example: list [A, B] with B no longer resumed after a pop gives list [A] and returns
     * A. Callers use this pruning side effect as well as the result.
     */
    public final Fragment getCurrentFragment(){
        if(getSupportActionBar()!=null && getSupportActionBar().getNavigationMode()== ActionBar.NAVIGATION_MODE_TABS){
            if(navAdapter==null) navAdapter= new TabsPagerAdapter(this);
            return navAdapter.getItem(getSupportActionBar().getSelectedNavigationIndex());
        }
        if((currentFragment==null || !currentFragment.isResumed()) && !fragmentStack.isEmpty()){
            if(currentFragment!=null && fragmentStack.size()>1) fragmentStack.remove(currentFragment);
            currentFragment= fragmentStack.get(fragmentStack.size() - 1);
        }
        return currentFragment;
    }

    // Navigation support
    final List<Fragment> fragmentStack= new ArrayList<Fragment>();

    private final Map<Integer, List<Fragment>> fragmentsByTag = new HashMap<>();
    private int tickCounter = 0;

    /*package*/ArrayList<Object> pendingEvents = new ArrayList<>();

    /**
     * handlePreferencesError adds a flag to the returned intent, so it needs a non-null result; by
     * default this is the login intent.
     */
    @Nullable
    public Intent getStartIntent() {
        return getLoginIntent();
    }

    @CallSuper
    @Override public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);

        delegate.restoreState(state);

        if(state!=null){
            Bundle bundle= state.getBundle(SINGLE_FRAGMENT_STACK_KEY);
            if(bundle!=null){
                // The saved bundle holds only the index keys written by onSaveInstanceState, so
                // its size is the saved list length; three entries are read back as
                // SINGLE_FRAGMENT_SIMPLE_KEY plus 0, 1 and 2, keeping stack order.
                int len= bundle.size();
                if(len>0){
                    FragmentManager m= getSupportFragmentManager();
                    for(int i=0; i<len; i++){
                        String key=SINGLE_FRAGMENT_SIMPLE_KEY + i;
                        // An entry the FragmentManager cannot resolve throws IllegalStateException
                        // and is skipped, keeping the rest of the list.
                        try{
                            Fragment f= m.getFragment(bundle, key);
                            if(f!=null){
                                currentFragment=f;
                                fragmentStack.add(f);
                                f.getClass();
                            }
                        }catch (IllegalStateException e) {
                            e.toString();
                        }
                    }
                }
            }
        }

        if(getLayoutId()!=cachedLayoutId){
            setContentView(getLayoutId());
        }

        // The toolbar becomes the action bar only when the layout has R.id.toolbar; without one
        // enableHomeUp does nothing.
        final View topAppBar= findViewById(R.id.toolbar);
        if(topAppBar!=null){
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        enableHomeUp();
        setTitle(getTitleText());

        // The same pair of AppSettings writes repeats in onStart, onResume and onDestroy; only
        // onPause sets foreground to true.
        AppSettings.setForeground(false);
        AppSettings.setActive(true);

        // Flushes the pending events after a short delay if the enter animation did not do it yet
        final HostActivity host=this;
        // The timer task runs on the timer's own thread, so the flush is posted to the main looper
        // through the shared UiThread.Main.handler, created on first need; cancelling inside the
        // task ends the timer after its single run. The flush happens only if animationDone is
        // still false when checked.
        final Timer delayTimer=new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override public void run() {
                delayTimer.cancel();
                if(!host.animationDone){
                    final Runnable action=new PendingEventsRunnable(host);
                    final boolean onMainThread= Looper.myLooper()==Looper.getMainLooper();
                    if(onMainThread){
                        action.run();
                    }else{
                        if(UiThread.Main.handler==null)
                            UiThread.Main.handler= new Handler(Looper.getMainLooper());
                        UiThread.Main.handler.post(action);
                    }
                }
            }
        }, ANIMATION_DURATION_DELAY);

    }

    private static final String SINGLE_FRAGMENT_STACK_KEY="EIActivity.singleFragmentsStack";
    private static final String SINGLE_FRAGMENT_SIMPLE_KEY ="singleFragmentStack_";
    private static final String SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS_KEY="com.ei.controls.activities.EIActivity.SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS";

    /**
     * Saved and restored with instance state; while true, onResume registers this activity on the
     * default EventBus and onPause unregisters it. onEventMainThread resets it to false.
     */
    private boolean registerToEventBus=false;

    @SuppressWarnings("ConstantConditions")
    @CallSuper @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        delegate.saveState(outState);
        outState.putBoolean(SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS_KEY,registerToEventBus);

        int len= fragmentStack.size();
        if(len>0){
            Bundle b= new Bundle();
            FragmentManager m= getSupportFragmentManager();
            for(int i=0; i<len; i++){
                String key= SINGLE_FRAGMENT_SIMPLE_KEY + i;
                try{
                    Fragment f= fragmentStack.get(i);
                    if(f!=null){
                        f.getClass();
                        m.putFragment(b, key, f);
                        f.getClass();
                    }
                }catch (IllegalStateException e) {
                    e.toString();
                }
            }
            outState.putBundle(SINGLE_FRAGMENT_STACK_KEY, b);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Android calls this after onStart and before onResume, so the restored flag is in place when
     * onResume decides whether to register on the event bus.
     */
    @CallSuper @Override protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        registerToEventBus= savedInstanceState.getBoolean(SHOULD_REGISTER_TO_DEFAULT_EVENT_BUS_KEY);
    }

    @Override public void onStart() {
        super.onStart();
        {
            AppSettings.setForeground(false);
            AppSettings.setActive(true);
        }
        // Records this as the application's current activity; onStop clears it only while it still
        // points here.
        App.instance.activity= this;
    }
    public boolean isResumed=false;
    /**
     * Sets isResumed, registers on the event bus when asked, then loads preferences; only a
     * successful load reaches delegate.onShown, while a failure restarts through
     * handlePreferencesError.
     */
    @CallSuper @Override public void onResume() {
        super.onResume();
        {
            AppSettings.setForeground(false);
            AppSettings.setActive(true);
        }

        isResumed=true;

        if(registerToEventBus){
            getEventBus().register(this);
        }

        try{
            loadPreferences();

            // A dialog deferred while paused is shown on every resume.
            delegate.onShown();

        }catch(NullPreferencesException e){
            handlePreferencesError();
        }
    }

    /**
     * Reinitializes the App, opens the start intent with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * activity, so the user starts over.
     */
    public void handlePreferencesError(){
        App ctx= (App) getApplication();

        ctx.reinitialize();

        Intent intent=getStartIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Clears isResumed and unregisters from the event bus before the superclass pause, the reverse
     * of the registration in onResume.
     */
    @CallSuper @Override public void onPause() {
        isResumed=false;
        {
            AppSettings.setForeground(true);
        }

        if(registerToEventBus){
            getEventBus().unregister(this);
        }
        super.onPause();
    }

    @CallSuper @Override public void onStop() {
        super.onStop();

        {
            // When logout is required, detaches the BlockDispatch callback and listener, clears
            // every shared preference asynchronously through apply, and marks the app inactive.
            if (AppSettings.isLogoutRequired()) {
                BlockDispatch.instance.callback = null;
                BlockDispatch.instance.listener = null;
                PrefsStore.sharedPrefs().edit().clear().apply();
                AppSettings.setActive(false);
            }
        }

        App app= App.instance;
        // Cleared only when still this activity, so a newer activity that already set itself in
        // its onStart is kept.
        if(app.activity==this) app.activity=null;

        {
            AppSettings.setForeground(false);
        }
    }

    @CallSuper @Override public void onDestroy() {
        super.onDestroy();
        {
            AppSettings.setForeground(false);
            AppSettings.setActive(true);
        }
    }

    /*package*/boolean animationDone=false;
    /**
     * Flushes pending events once, when the enter animation ends; the timer from onCreate flushes
     * instead if this has not happened within 200 ms.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        if(!animationDone){
            final Runnable action=new PendingEventsRunnable(this);
            final boolean onMainThread= Looper.myLooper()==Looper.getMainLooper();
            if(onMainThread){
                action.run();
            }else {
                if(UiThread.Main.handler==null) UiThread.Main.handler = new Handler(Looper.getMainLooper());
                UiThread.Main.handler.post(action);
            }
        }
    }

    /**
     * loadPreferences works as a guard here: if it throws, nothing is cleared and no restart
     * happens. Otherwise settings are cleared and the login intent is started with
     * EXTRA_START_CONTEXT set to FROM_DISCONNECTION before finishing.
     */
    public void restartFromDisconnection(){
        try{
            loadPreferences();

            AppSettings settings = AppSettings.getInstance();
            if (settings != null) settings.clear();
            Intent intent= getLoginIntent();
            intent.putExtra(EXTRA_START_CONTEXT, FROM_DISCONNECTION);
            startActivity(intent);
            finish();
        }catch (NullPreferencesException ignored) {
        }
    }

    /**
     * A visible drawer is closed and consumes the press, and an EIFragment reporting an active
     * child also consumes it. Otherwise the activity finishes when its list has one fragment or
     * none; if not, the current fragment is marked for removal, the superclass pops the back
     * stack, and getCurrentFragment then prunes the popped entry.
     */
    @Override public void onBackPressed(){
        DrawerLayout navigationDrawher = findViewById(R.id.main_DL);
        boolean visible= navigationDrawher!=null
                && ((DrawerLayout) findViewById(R.id.main_DL)).isDrawerVisible(Gravity.LEFT);

        if(visible){
            ((DrawerLayout) findViewById(R.id.main_DL)).closeDrawer(Gravity.START);
        }
        Fragment current= getCurrentFragment();
        boolean flag=false;
        if(visible) flag=true;
        else if(current!=null && current instanceof EIFragment){
            flag= ((EIFragment)current).isChildFragmentActive();
        }
        if(!flag){
            if(fragmentStack.size() <=1) finish();
            else{
                pendingRemoveFragment=current;

                super.onBackPressed();

                current= getCurrentFragment();
            }
        }
    }
    /**
     * Hooks called by onEventMainThread: RowInfo size 0 calls granted, 2 denied, 3 rationale;
     * empty by default.
     */
    protected void onPermissionsRationale(){}
    protected void onPermissionsDenied(){}
    protected void onPermissionsGranted(){}

    /**
     * Returning true makes the home button do nothing else.
     */
    protected boolean shouldInterceptHome(){ return false; }
    @Nullable public abstract ButtonDialog getEventHandler();

    /**
     * Home is either intercepted, or finishes this activity and starts the home intent; with no
     * home intent it falls through. The disconnect item calls handleDisconnect, ignores its result
     * and still reaches the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId()==android.R.id.home){
            if(shouldInterceptHome()) return true;
            if(getHomeIntent()!=null){
                finish();
                startActivity(getHomeIntent());
                return true;
            }
        }
        if(item.getItemId()==R.id.disconnect)
            handleDisconnect();

        return super.onOptionsItemSelected(item);
    }

    public void enableHomeUp(){ if(getSupportActionBar()!=null) getSupportActionBar().setDisplayHomeAsUpEnabled(true); }

    /**
     * Returning false when getMenuId equals noMenuId keeps the options menu hidden.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu){
        final int id= getMenuId();
        if(id==noMenuId) return false;
        getMenuInflater().inflate(id, menu);
        return true;
    }

    /**
     * A normal commit can throw, for example once state is saved; the fragment the first build
     * already pushed is then removed before rebuilding so it is not listed twice, and the retry
     * uses commitAllowingStateLoss. lastIndexOf gives -1 when nothing was pushed, and then nothing
     * is removed.
     */
    public final Fragment showFragment(Fragment fragment,
                                       boolean addToBackStack,
                                       PagedListFragment.FragmentAnimation animation){
        try {
            FragmentTransaction transaction=buildFragmentTransaction(fragment, addToBackStack, R.id.fragment_holder, animation);
            transaction.commit();
        } catch (Exception e) {
            int added=fragmentStack.lastIndexOf(fragment);
            if(added>=0) fragmentStack.remove(added);
            FragmentTransaction transaction=buildFragmentTransaction(fragment, addToBackStack, R.id.fragment_holder, animation);
            transaction.commitAllowingStateLoss();
        }

        // Without a back stack entry the replaced fragment cannot come back, so it leaves the
        // list. Example: list [A, B] with B current; showing C without back stack gives [A, C],
        // with back stack [A, B, C].
        if(!addToBackStack && currentFragment!=null)
            fragmentStack.remove(currentFragment);

        currentFragment=fragment;
        return fragment;
    }

    /**
     * Pushes the fragment onto the list while building, before any commit, which is why
     * showFragment undoes that push when a commit fails.
     */
    @NonNull private FragmentTransaction buildFragmentTransaction(Fragment fragment,
                                                                  boolean addToBackStack,
                                                                  int layoutId,
                                                                  PagedListFragment.FragmentAnimation animation){
        FragmentManager lManager= getSupportFragmentManager();
        FragmentTransaction transaction = lManager.beginTransaction();

        if(animation!=null){
            animation.applyAndStore(transaction, fragment);
            // The fragment now in the holder gets the animation's longest duration in animationId.
            Fragment current= lManager.findFragmentById(R.id.fragment_holder);
            if(current != null && current instanceof EIFragment){
                ((EIFragment)current).animationId= animation.getMaxDuration();
            }
        }

        // If replace throws, the fragment is added into the holder instead.
        try{
            transaction.replace(R.id.fragment_holder, fragment, null);
        }catch(Exception e){
            transaction.add(R.id.fragment_holder, fragment, null);
        }

        fragmentStack.add(fragment);

        if(addToBackStack){
            transaction.addToBackStack(null);
        }

        return transaction;
    }

    /**
     * Removal falls back to commitAllowingStateLoss when a normal commit throws; the field is
     * cleared either way, even when it was already null.
     */
    public final void removePendingFragment(){
        if(pendingRemoveFragment!=null){
            try {
                getSupportFragmentManager().beginTransaction().remove(pendingRemoveFragment).commit();
            } catch (Exception e) {
                getSupportFragmentManager().beginTransaction().remove(pendingRemoveFragment).commitAllowingStateLoss();
            }
        }
        pendingRemoveFragment=null;
    }

    /**
     * Non-null only between ContentDisabler and ContentEnabler; holds the views that were already
     * disabled when the disable pass ran.
     */
    @Nullable /*package*/List<View> disabledViews;
    @SuppressWarnings("UnnecessaryReturnStatement")
    /*package*/void setViewTreeEnabled(@NonNull View view, boolean value){

        if (view instanceof ViewGroup) {
            ViewGroup group= (ViewGroup) view;

            for (int i=0; i<group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i), value);
            }
        }

        if(value){
            if(disabledViews!=null && !view.isEnabled()){
                disabledViews.add(view);
                return;
            }
            view.setEnabled(false);
        }else{
            if(disabledViews==null || !disabledViews.contains(view)){
                view.setEnabled(true);
            }
        }
    }

    /**
     * Each DownloadListener callback below only forwards to the delegate, which does the request
     * handling.
     */
    @Override
    public void onError(WebServiceException e, ServiceRequest request) {
        delegate.onError(e, request);
    }

    @Override
    public void onStart2(ServiceRequest request) {
        delegate.onStart2(request);
    }

    @Override
    public void onFinish(ServiceRequest request) {
        delegate.onFinish(request);
    }

    @Override
    public final void onStatusChanged2(ServiceRequest request, int progress) {
        delegate.onStatusChanged2(request, progress);
    }

    @Override
    public final void onProgress(ServiceRequest request, int size, int completed) {
        delegate.onProgress(request, size, completed);
    }

    @Override
    public final void onFileReceived(ServiceRequest request, File file, String fileName) {
        delegate.onFileReceived(request, file, fileName);
    }

    /**
     * Below Android M the intent starts unchanged. Otherwise, when the intent needs permissions,
     * it is marked with the bypass extra and the subclass's wrapBackgroundIntent supplies the
     * intent and options actually started.
     */
    @Override public void startActivity(Intent intent, Bundle options) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            super.startActivity(intent, options);
            return;
        }

        ArrayList<PermissionController.Permission> neededPermissions= SpidFragment.Helper.resolvePermissions(this, intent);
        if(neededPermissions!=null && !neededPermissions.isEmpty()){
            intent.putExtra(BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA, true);
            Pair<Intent, Bundle> wrapper= wrapBackgroundIntent(this, intent, options, neededPermissions);
            super.startActivity(wrapper.first, wrapper.second);
            return;
        }

        super.startActivity(intent, options);
    }

    /**
     * Registration in onResume and onPause and the cleanup in onEventMainThread use this default
     * instance.
     */
    public static EventBus getEventBus(){
        return EventBus.getDefault();
    }

    /**
     * Stores the request in PermissionRequestState, then filters the permissions with flag true;
     * if any remain, the permission intent is started and onActivityResult finishes the request.
     * If none remain, the list is filtered again with flag false and a RowInfo is posted at once
     * on eventBus, size 1 when permissions remain and 0 otherwise, and the stored state is reset.
     */
    public final void requestPermissions(int requestCode,
                                         ArrayList<PermissionController.Permission> neededPermissions,
                                         EventBus eventBus){
        PermissionRequestState.INSTANCE.requestCode=requestCode;
        PermissionRequestState.INSTANCE.eventBus=eventBus;
        PermissionRequestState.INSTANCE.neededPermissions= SpidFragment.Helper.filterPermissions(this, neededPermissions, true);
        if(PermissionRequestState.INSTANCE.neededPermissions!=null && !PermissionRequestState.INSTANCE.neededPermissions.isEmpty()){
            Intent intent=createPermissionIntent(this, PermissionRequestState.INSTANCE.neededPermissions);
            intent.putExtra(BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA, true);
            ActivityCompat.startActivityForResult(this, intent, REQUEST_PERMISSION, null);
        }else{
            PermissionRequestState.INSTANCE.neededPermissions= SpidFragment.Helper.filterPermissions(this, neededPermissions, false);
            if(PermissionRequestState.INSTANCE.neededPermissions!=null && !PermissionRequestState.INSTANCE.neededPermissions.isEmpty()){
                eventBus.post(new RowInfo(requestCode,
                        1,
                        PermissionRequestState.INSTANCE.neededPermissions));
            }else eventBus.post(new RowInfo(requestCode, 0, null));
            PermissionRequestState.INSTANCE.requestCode=0;
            PermissionRequestState.INSTANCE.eventBus=null;
            PermissionRequestState.INSTANCE.neededPermissions=null;
        }
    }

    /**
     * For REQUEST_PERMISSION the stored list is re-filtered with flag false and a RowInfo posted
     * on the stored bus: on RESULT_OK, size 2 when requiresPermission holds, else 1 for a
     * non-empty list and 0 for an empty one; any other result gives 3. The state is reset
     * afterwards. Codes not handled here go to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode){
            case REQUEST_PERMISSION:
                {
                    ArrayList<PermissionController.Permission> neededPermissions= SpidFragment.Helper.filterPermissions(this, PermissionRequestState.INSTANCE.neededPermissions, false);
                    int requestCode1= PermissionRequestState.INSTANCE.requestCode;
                    if(resultCode==Activity.RESULT_OK){
                        if(SpidFragment.Helper.requiresPermission(neededPermissions)){
                            PermissionRequestState.INSTANCE.eventBus.post(new RowInfo(requestCode1, 2, neededPermissions));
                        }else{
                            if(neededPermissions!=null && !neededPermissions.isEmpty()){
                                PermissionRequestState.INSTANCE.eventBus.post(new RowInfo(requestCode1, 1, neededPermissions));
                            }else{
                                PermissionRequestState.INSTANCE.eventBus.post(new RowInfo(requestCode1, 0, neededPermissions));
                            }
                        }
                    }else{
                        PermissionRequestState.INSTANCE.eventBus.post(new RowInfo(requestCode1, 3, neededPermissions));
                    }
                    PermissionRequestState.INSTANCE.requestCode=0;
                    PermissionRequestState.INSTANCE.eventBus=null;
                    PermissionRequestState.INSTANCE.neededPermissions=null;
                }break;
            case REQUEST_SPEECH_RECOGNITOR:
                if(resultCode==Activity.RESULT_OK){
                    resultData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * Static singleton shared by every HostActivity, so only one permission request can be in
     * flight; a new requestPermissions call overwrites the stored code, bus and list.
     */
    enum PermissionRequestState {
        INSTANCE;

        public EventBus eventBus;
        public ArrayList<PermissionController.Permission> neededPermissions;
        public int requestCode;
    }

    /**
     * Removes the event as sticky, resets registerToEventBus and unregisters from the default bus,
     * then maps the size code to a hook; size 1 triggers nothing.
     */
    public void onEventMainThread(final RowInfo info) {
        EventBus.getDefault().removeStickyEvent(info);

        {
            registerToEventBus=false;
            EventBus.getDefault().unregister(HostActivity.this);
        }
        switch (info.size){
            case 0:
                HostActivity.this.onPermissionsGranted();
                break;
            case 2:
                HostActivity.this.onPermissionsDenied();
                break;
            case 3:
                HostActivity.this.onPermissionsRationale();
                break;
            case 1:
            default:
                break;
        }
    }
}
