/*
 * The base of every widget. It holds the context, ids and per-instance state and turns the
 * framework's calls into hook calls. setConfig and setSystemWidgetId decide when a placed widget
 * becomes enabled: onEnabled runs once, then onResume if the widget is not hidden. destroy calls
 * onDisabled only for a widget that was enabled, and refresh guards against re-entering
 * widgetHost. The click helpers build activity intents for the page class that appDelegate maps
 * the widget to, tagged with its ids. Subclasses implement buildRemoteViews and override whichever
 * hooks they need; the defaults do nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;

import java.io.File;

/**
 * A home-screen widget. AppWidgetCenter builds it by reflection through its (Context, int)
 * constructor, then sets appDelegate, serial, widgetHost and serialId and hands it its style
 * with setConfig. A widget built for an in-app preview has system widget id -1.
 *
 * <p>One name per role. Each role of the runtime has one name, which every caller uses; the
 * names in brackets are not used:
 * <ul>
 * <li>RemoteViews hook: {@code buildRemoteViews(WidgetContext)} (not createRemoteViews,
 * onCreateRemoteViews, buildView).</li>
 * <li>In-app preview hook: {@code createPreview(WidgetContext)} (not createPreviewView, createView,
 * onCreateView, onCreatePreview, createListPreview...); a preview drawn from the RemoteViews:
 * {@code createDefaultPreview(WidgetContext)} (not createPreviewFromRemoteViews, buildPreview,
 * createPlaceholderView, buildFallbackView...).</li>
 * <li>Click hook: {@code onClick(Context, Intent, int viewId)} (not onViewClick, handleClick,
 * onReceive, handleViewClick); list item click: {@code onItemClick(Context, Intent, int listId, int
 * viewId, int pos)} (not onListItemClick).</li>
 * <li>Placed on / removed from the home screen: {@code onEnabled(WidgetConfig)} / {@code
 * onDisabled()} (not onAttach, onWidgetAdded, onShow, onConfigured, onInitialize,
 * registerObservers, onCreate... / onDetach, onDestroy, unregisterObservers...); back on screen:
 * {@code onResume()} (not ensureObserver); {@code isDestroyed()}.</li>
 * <li>Launcher update: {@code onUpdate(WidgetConfig)}; style changed: {@code boolean
 * onConfigChanged(WidgetConfig)} (not onSettingsChanged, onConfigApplied, onDataChanged,
 * onWidgetClick...); moved to new ids by a restore: {@code onRestored(int, int, String,
 * String)}.</li>
 * <li>App event (login, logout...): {@code onAction(String, Bundle)} (not onEvent,
 * onBroadcast).</li>
 * <li>Redraw request: {@code refresh()} (not requestRefresh, refreshDate); in preview: {@code
 * isPreview()} (not usesFillInIntents, isClickable, shouldUseClickIntent, isLocked,
 * useIntentClicks, hasTargetIntent, usesFillInIntents, AppWidgetCenter.instance.handler.isPreview,
 * DeviceUtils/RuntimeChecks.isPreviewMode); rows of a list: {@code WidgetFactory
 * createFactory(String tag)} (not createListFactory), a ListAdapterBase (not BaseListFactory;
 * getView, not createItemView; shown in the app by ListRemoteAdapter, not WidgetAdapter) drawn with
 * a WidgetContext (not ItemContext) and bound by {@code RemoteViewsResult.setRemoteAdapter(id,
 * tag)} (not setListType, bindListService).</li>
 * <li>Default tap: {@code createClickIntent()} (not getClickPendingIntent, getLaunchIntent,
 * getClickIntent, createDefaultPendingIntent, getPendingIntent, openAppIntent,
 * getDefaultIntent...); an activity PendingIntent: {@code createPendingIntent(Intent)}; open the
 * app's page for the widget: {@code openDefault(Context, Intent)} (not launchApp(ctx, null),
 * launchDefault, launchPicker, launchEditor, openDefaultTarget, startCalendarActivity...); at one
 * of its tabs: {@code showPermissionHint(Context, String tab)} (not showMessage).</li>
 * <li>Fields: {@code context} (not appContext, mContext), {@code systemWidgetId} (not appWidgetId,
 * widgetId), per-instance store {@code prefs}, a {@code PrefsStore} (not store, preferences; put,
 * not putString); the instance's folder: {@code getFilesDir()}.</li>
 * <li>WidgetContext: {@code night} (not dark, isDark, isNight), {@code isCustom} (not
 * isCustomColor, hasCustomStyle, useCustomColor), {@code textColor}, {@code bgColor} (not
 * themeColor, backgroundColor), {@code accentColor}, {@code size}, {@code config} (not style);
 * WidgetConfig: {@code get}/{@code put} (not getValue, putValue); a clicked view: {@code
 * setClickIntent} on RemoteViewsResult and RemoteViewHolder; view holders: {@code
 * RemoteViewHolder}, {@code ParentLayoutHelper}, {@code TextHelper}, {@code BackgroundImageHelper}
 * (not ViewWrapper, ViewGroup, ClickableViewHelper, ClockLayoutHelper, ParentLayoutView,
 * ParentViewWrapper, ClickableViewWrapper, ViewGroupWrapper, ImageWrapper, ImageViewWrapper,
 * TextWrapper, TextViewWrapper, DigitTextViewWrapper, AnalogTextWrapper, views.getView(...)); an
 * analog dial: {@code AnalogClockView.setFace(ActivityUtils.loadFace(context, index))}; a
 * TextClock: {@code RemoteViewsResult.setFormat} / {@code setTimeZone} with {@code
 * DefaultConfig.getTimeZone} (not getTimeFormat, setText); log: {@code Logger.log}; login: {@code
 * RaccoonComm.isLogin()}.</li>
 * <li>One-key style helpers: ThemeUtils (background colour), WidgetCorner (background alpha),
 * WidgetLayoutUtils (corner radius), WidgetTextColor (text colour), DimenUtils.getTextSize,
 * WidgetGravity.getGravity (text or content gravity; not GravityUtils, LayoutGravity,
 * LayoutGravityUtils, ClockGravity), WidgetStrings.getText (text; not TitleStyler, TextFormatter,
 * WidgetTitles, StringHelper), WidgetPrefs.getBoolean (bold), WidgetTextColor.getFormat (text
 * format; not Localizer), WidgetTimeUtils (a countdown's date; not ConfigUtils.getLong),
 * ActivityUtils.daysSince (days), WidgetExtras.getLaunchUrl (tap target), ActivityUtils.launchApp
 * (open it; not openLink, launchUrl, startActivity, startLaunch, launchTarget, openUrl),
 * ClockLaunchUtils / DateLaunchUtils.getLaunch (launch_0 / launch_1; not ClockLaunchReader,
 * DateLaunchReader), AlignUtils (a head's side; not PositionUtils), ThemeUtils.getBgColor (not
 * getBubbleColor), ColorHelper.getBgResource (not iconResource, getBackgroundResource, getRoundBg),
 * ColorHelper.getTextColor (not themeColor, resolveColor, getAccentColor), ActivityUtils.dpToPx
 * (not DimenUtils.dpToPx, UsageStatsUtils.dp2px, DpUtils, dipToPx...).</li>
 * <li>Root and background: {@code ParentLayoutHelper.applySize(size, config, false)} (not bindRoot,
 * applyLayout, applyRootStyle...); {@code BackgroundImageHelper.apply} (not setBackground,
 * applyBackground...); text with its bold flag: {@code TextHelper.setText(text, bold)} (not
 * setStyledText, setTextAndBold, setFishText); an empty click: {@code setClickIntent(id, new
 * Intent())} (not setFillInClick, setDefaultClick, disableClick, setClickExtras,
 * setOnClickIntent...).</li>
 * <li>Messages: {@code ToastUtils.show} (not showText, showTextRes, showRes); the sentence fetch:
 * {@code UsageStatsUtils.fetchSentence} with {@code SentenceUpdateCallback} and {@code
 * RequestCallback}.</li>
 * <li>Calendars: the provider through {@code CalendarUtils} (not CalendarDataUtils,
 * CalendarProviderUtils: hasPermission, getUri, query, registerObserver), the calendar app through
 * {@code CalendarLauncher.launch} (not CalendarAppUtils), a month through {@code
 * CalendarHelper.getDays / getLabel} (not MonthCalendarHelper, CalendarMonthProvider) of {@code
 * CalendarDay} (dayOfMonth; not LunarDay) into {@code CalendarItem} cells (not CalendarCell) of a
 * {@code CalendarGridView} (not WidgetGridView; setItems, not setData) drawn by a {@code
 * CalendarAdapter}; lunar dates, the almanac and holidays through lunar-java ({@code Lunar}, not
 * AlmanacDay, LunarDate); an empty list: {@code EmptyStateBuilder} (not MessageRemoteViews); the
 * week's start: {@code WeekConfigUtils.isWeekStartMonday} (not WeekStartUtils); the zone: {@code
 * TimeZoneConstants.ZONE} (not AppTimeZone).</li>
 * <li>Elsewhere: system broadcasts through {@code ReceiverHelper.INSTANCE} and its {@code
 * ReceiverCallback} (not Receivers, ReceiverRegistry, BroadcastHelper...); images through Glide
 * (not ImageLoader; GranularRoundedCorners, Rotate, DiskCacheStrategy, not ImageInsetTransform,
 * CircleTransform, ImageTransforms); a widget in the app's lists: {@code DiscoverItem} (not
 * WidgetEntry); a widget and its own provider: {@code ProviderClass} / {@code WidgetClass} (not
 * WidgetProviderLink / ProviderWidgetLink, ProviderFor); the in-app editor opened from a widget:
 * {@code SDKFunctionActivity.start} (not launch, startFunction) and its {@code createPendingIntent}
 * (not createPendingIntentWithExtras); a widget instance's list: {@code DataStore} (not
 * PersistentListStore), keyed by {@code serialId} (not widgetId, widgetKey); adding a to-do: {@code
 * AddTodoActivity} (not TodoAddActivity, TodoCreateActivity); permissions through PermissionX; the
 * to-dos of the board and the calendar: {@code WidgetTodoDatabase.getDao()} (not todoDao; a
 * widget's removed: deleteByWidgetId, not clearWidget); a list view: {@code RemoteListView}
 * (setEmptyView, setPosition, notifyDataSetChanged; not ListHelper); QuadrantWidget's onDataChanged
 * is its {@code onDisabled}; the app's server: {@code AppApi.create()} (not
 * ApiClient.getInstance()) through Retrofit's Call, Response (body()) and Callback (not ApiCall,
 * ApiResponse, RetrofitCallback); a fragment screen: {@code SDKFunctionActivity.start} / {@code
 * createIntent} (not startFragment, startFragmentWithDetail, createDetailIntent); RemoteViewHolder,
 * not ButtonHelper; ParentLayoutHelper, not ViewHelper; CardRemoteViews, not RemoteViewsBuilder;
 * ListAdapterBase, not BaseListAdapter; ListRemoteAdapter.initialize, not ListAdapterWrapper.load;
 * the to-do calendar's month: CalendarHelper.getDays / getLabel (not LunarCalendar.getMonthDays /
 * getLunarText), CalendarDay (not CalendarDate), CalendarItem (not the 5-argument CalendarDay); a
 * tint through RemoteViews: {@code RemoteViewsResult.setImageTint} (not setTintColor,
 * setImageColor); the small text size: {@code SmallTextSizeUtils}; a list's rows reloaded: {@code
 * RemoteListView.notifyDataSetChanged} (not bindListAdapter, notifyDataChanged); the widget's own
 * store: {@code prefs} (not ExpressPrefs, WidgetStore; put, not putString); a list's items: {@code
 * DataStore} (not ItemStore; getAll, not getItems); open a link: {@code ActivityUtils.launchApp}
 * (not BrowserUtils.openUrl); TypeToken, not TypeHolder; a sortable list: {@code ListSortActivity}
 * with {@code SortModel.SortItem}; WidgetContext {@code bgColor}, not tint; a tap that opens the
 * app's page at a tab: {@code createTipIntent(String tab)} (not createDesignPendingIntent,
 * createOpenAppIntent); the weather's clients: AppApi (not CityService.api, INSTANCE,
 * instance.getApi()) and WeatherApiClient, with RxJava's Schedulers.io() and
 * AndroidSchedulers.mainThread() (not IoScheduler, MainScheduler) and Observer (not CityObserver);
 * {@code WeatherSettings.getSource} (not WeatherServerUtils.getServer); server-sent events through
 * okhttp-eventsource's EventSource, EventHandler and MessageEvent (not SseClient, SseHandler,
 * SseEvent; restart(), not the inlined start); the app's server's headers: {@code
 * AppConstants.getHeaders()}; the signed-in nickname: {@code RaccoonComm.getNickname()}; background
 * work: {@code AppWidgetCenter.instance.executor} (not ThreadPools.INSTANCE.executor); media and
 * notifications: {@code CommNotificationListenerService} ({@code listeners}, not widgets; {@code
 * getMediaController}, not findMediaController; {@code dispatchMediaKey}, not sendKeyEvent,
 * sendMediaKey; {@code widgetCaches} of WidgetCache); a Retrofit service at another address:
 * {@code ActivityUtils.createService(Class, baseUrl)} (not getService); Gson's {@code
 * SerializedName} (not JsonField); a list widget's live in-app view: {@code createPreview} (not
 * createView, whose static preview picture gives way to it); ListAdapterBase with WidgetContext (not
 * ItemAdapterBase, BaseListAdapter.buildItemView, AdapterContext, ItemContext); the empty view that
 * asks for an action: {@code WidgetViews} (titleView, messageView, iconView, accentView,
 * dividerView; setTint, not setColor) with RemoteViewHolder, ParentLayoutHelper and RemoteListView
 * (not EmptyViewBinder, LayoutBinder, ViewBinder, ListViewBinder); isPreview, not isCompact;
 * showPermissionHint, not showTip; createClickIntent, not createMainIntent, getPendingIntent;
 * ColorHelper.getColor, not ColorUtils.get; ColorHelper.getTextColor, not getThemeColor; Logger,
 * not LogUtils; RaccoonComm.isLogin(), not BaseApp.accountManager.isLogin().</li>
 * <li>Device and usage: the battery in {@code BatteryInfo} ({@code DECIMAL_FORMAT}, not FORMAT,
 * format); a Settings screen: {@code IntentUtils.startActivityByAction} (not IntentUtils.startAction,
 * IntentHelper.startAction); storage: {@code ActivityUtils.getFreeStorage / getTotalStorage} (not
 * getAvailableBytes, getTotalBytes); a ProgressBar: {@code RemoteProgress} (not ProgressWrapper); a
 * TextClock or title: TextHelper (not ClockTextWrapper, RemoteClockText, RemoteText, TitleView); a
 * layout: RemoteViewHolder (not LayoutWrapper, LayoutView, ClickView, ClickableLayoutView,
 * RemoteView; its {@code setBackgroundResource}; setTint, not setColor, setIconColor), the root:
 * ParentLayoutHelper (not RootLayoutWrapper); the custom text: WidgetStrings.getText (not
 * WidgetTextUtils.getAppLabel); a colour with alpha: ColorHelper.getColor (not getColorWithAlpha,
 * getAlphaColor, getWidgetColor; getTextColor, not getItemTextColor); tiles' colour: AlphaColorUtils
 * (not WidgetBackgroundUtils, ColorUtils.getFilterColor / applyNightBackground, ColorAlphaUtils); a
 * background with the page's defaults: {@code BackgroundImageHelper.apply(ctx, rgb, alpha, radius)}
 * (not setCardBackground, setBackground); text size: DimenUtils.getTextSize (not TextSizeUtils' text sizes,
 * FontUtils, DimensionUtils.getDimen); a forced square preview: WidgetLayoutUtils.setRadius (not
 * applyGravity, setLayoutMode); on screen: {@code isResumed()} (not !isPaused()); redraw: refresh
 * (not notifyChanged, refreshData); the chip's and bubble's text: setContentText / setTitle (not
 * setDisplayText); a key's MD5: {@code UsageStatsUtils.hashBytes} (not digest); today's usage: {@code UsageQuery} (not UsageStatsQuery; queryUsages, not
 * queryUsage of a list) of {@code AppUsageItem} ({@code appName}, not label); apps:
 * ActivityUtils.getLauncherApps (not getLaunchableApps), getUserApps (not getInstalledApps), getAppLabel
 * (not getAppName); the list's apps:
 * SortUtils.getSortMode (not SortHelper), AppFilterUtils.getFilteredPackages (not
 * FilterHelper.getFilterPackages); an app's icon: Glide with {@code IconCacheKey} (not IconRequest)
 * and IconStyleHelper.getIconStyle (not IconPackUtils.getIconPack), FutureTarget (not
 * FutureBitmapTarget); a view binding: RootBinding (not ViewBinding); log: Logger.log (not LogUtils.d,
 * DebugLog.log).</li>
 * <li>The news widgets: a widget's message of a string with its format args {@code showToast(int, Object...)} (not showMessage); a link with a
 * message when nothing opens it {@code ActivityUtils.launchApp(Context, String, String)} (not
 * IntentUtils/IntentHelper.openUrl, tryOpenUrl, BrowserHelper.openUrl), Douyin's search {@code
 * ActivityUtils.openDouyinSearch} (not IntentUtils.openSearchKeyword), {@code ActivityUtils.hasFlag};
 * {@code StringEncoder.encode} (not UrlUtils.encode); the hot lists and the World Cup through
 * {@code AppApi.create()} (not ApiManager, ApiClient, ApiFactory, CityService.instance.getApi())
 * into {@code BaiduHotResp}, {@code DouyinHotResp} (not BaiduHotResponse, DouyinHotResponse),
 * ZhihuHotResp and BiliHotResp on {@code HotListResp}; Gson's TypeToken and SerializedName (not
 * TypeReference, *HotTypeToken, JsonField); a periodic fetch {@code onUpdate} (not onDataUpdate),
 * a fetch on a new style {@code onConfigChanged} (not onConfigApplied, onActivate, checkData); rows
 * {@code ListAdapterBase<T>} with {@code getLoadingView(WidgetContext)} (not BaseItemAdapter,
 * BaseListFactory, ListFactoryBase, BaseRemoteAdapter) shown in the app by {@code
 * ListRemoteAdapter<T>} (not ListWidgetFactory, ListWidgetBuilder, ItemAdapter, RemoteListAdapter);
 * hot rows {@code WeiboHotItem}, {@code DouyinHotItem} on {@code HotRowViews}; RemoteViewHolder,
 * TextHelper, RemoteListView (not IndicatorBinding, EmptyViewHelper, EmptyBinding, ButtonBinding,
 * TextBinding, TextViewWrapper, ListHelper, ListBinding, and the all-in-one list's RootBinding and
 * ViewBinding, RemoteViews wrappers); ParentLayoutHelper, not LayoutHelper, LayoutView; RSS: {@code
 * BaseRssWidget.refreshData}, {@code loadEntries} (not loadItems), {@code getSampleEntries} (not
 * getMockData), {@code buildListView} (not createListView), {@code RssConfigHelper.getSelectedFeed}
 * (not ConfigChecker.indexOf), {@code OpenModeHelper.isOpenInBrowser} (not
 * ConfigUtils.useInternalBrowser), {@code ImageSettings.isImageEnabled} (not showImages), {@code
 * RssDetailActivity} (not WebActivity); design pages {@code WeiboHotWidgetProvider} (not
 * BaiduHotProvider, DouyinHotProvider) and {@code RssProvider} (not RssWidgetProvider).</li>
 * <li>Pictures: the widget's folder {@code
 * getPictureDirectory()} (not getPictureDir), {@code openRandomPicture()}, the picker's page
 * {@code openDefault} (not chooseImage, launchWidget, onDefaultClick), {@code PictureModeHelper}
 * (not PictureUtils), {@code PictureScaleHelper} (not SingleScaleHelper), {@code
 * WidgetShapeUtils.isSquare} (not ImageConfigHelper), {@code ImageFileFilter.FILTER}, a picking
 * design item: {@code PictureDesign}; Glide's RequestBuilder, BitmapTransformation, CenterCrop,
 * FitCenter, CenterInside, RoundedCorners, DiskCacheStrategy (not RequestManager, ImageRequest,
 * ImageOptions, ImageTransform, CenterCropTransform, RoundedCornersTransform, DiskCacheStrategies);
 * {@code RemoteViewHolder} (not RemoteViewItem, ContainerItem, ChooseButtonItem, ClickableViewHelper,
 * TextViewHelper, ClickLayoutTarget, ClickTarget; views, not remoteViews, card;
 * setOnClickPendingIntent, not setFallbackClick, setClickPendingIntent, setOnClick; setImageBitmap,
 * not setBitmap); {@code ColorHelper.getBgResource} with {@code
 * BackgroundImageHelper.setBackgroundResource} (not createRoundedBackground, setBackgroundBitmap);
 * WidgetContext {@code bgColor}, {@code textColor} (not backgroundColor, iconColor); {@code
 * ActivityUtils.launchApp} (not launchActivity, startApp), {@code dpToPx} (not dp); {@code
 * Logger.log} / {@code error} (not DebugLog.log, Logger.d, logError); {@code
 * WidgetViewUtils.buildErrorLog} (not errorMessage); {@code Utils.concat} (not joinPath,
 * buildCacheKey); {@code WidgetConstants.DEFAULT_VALUE} (not DEFAULT_TEXT); {@code
 * WidgetExtras.getLaunchUrl} (not getClickUrl); {@code ProviderClass} (not ProviderBinding); the app
 * context {@code UsageStatsUtils.getAppContext()} (not Խ()); {@code onEnabled(WidgetConfig)} /
 * {@code onDisabled()} (not onAttached / onDetached; the GIF's empty onEnabled() / onDisabled()
 * are its onResume / onPause); {@code onConfigChanged} (not onConfigUpdated); {@code
 * onOptionsChanged} (not applyConfig); {@code systemWidgetId} (not mWidgetId); a GIF:
 * android-gif-drawable's {@code GifDrawable} (not GifPlayer; mBuffer, mIsRunning,
 * mInvalidationHandler, mNativeInfoHandle, getNumberOfFrames, not frameBitmap, isRunning,
 * invalidationHandler, nativeInfoHandle, getFrameCount); a widget's text {@code
 * ConfigUtils.getString} (string_0); the web page's design page {@code WebViewWidgetProvider}
 * (WidgetProvider is the Stardew panel's).</li>
 * <li>Launchers: open an app {@code ActivityUtils.launchApp} (not startApp); view holders {@code
 * RemoteViewHolder} (not BoxViewHelper, ClickView, ClickableViewHelper, LayoutView, ButtonView),
 * {@code ParentLayoutHelper} (not ParentView), {@code RemoteListView} (not ListViewWrapper), their
 * {@code views} (not card, result) and {@code setClickIntent} (not setLaunchIntent); the default tap
 * set by {@code setOnClickPendingIntent} (not setFallbackClick, setClickPendingIntent); a preview
 * from the RemoteViews {@code createDefaultPreview} (not createPlaceholderView, buildListPreview,
 * createView); a list's rows {@code createFactory} of a {@code ListAdapterBase<T>} (not
 * createAdapter, createAdapterFactory, BaseItemAdapter, BaseListFactory; getItems, not loadItems),
 * in the app through {@code ListRemoteAdapter.initialize} (not ItemsAdapter.load,
 * QuickStartAdapter.loadItems); in preview {@code isPreview()} (not isClickDisabled, useIntentClick);
 * the app-choosing page {@code openDefault} (not openAppList); a text built from a prefix {@code
 * WidgetViewUtils.newBuilder} (not createBuilder); shortcuts {@code
 * ItemListUtils.parseItems} (not QuickItemParser) of {@code QuickItem.iconRes} (not icon); chosen
 * apps {@code NotificationKeyHelper.loadKeys} (not PackageFilterUtils.getPackageList) in {@code
 * GridAppOrderComparator} order (not AppOrderComparator); a grid's {@code GridColumnUtils.getColumns}
 * and {@code GridRowUtils.getRows} (not ColumnUtils.getColumnCount, WidgetColumnUtils.getSize,
 * WidgetSizeUtils.getSize, WidgetRowUtils.getSize); the corner radius {@code
 * WidgetLayoutUtils.getRadius} / {@code setRadius} (not CornerUtils.getRadius, getBackgroundAlpha,
 * getBgIndex, setDefaultLayout, setLayoutMode) and its {@code ColorHelper.getBgResource} (not
 * getBackgroundRes); a logo or square shown {@code ShapeVisibility.getShapeVisible} (not
 * FlagUtils.getFlag, SquareConfigUtils.getBoolean; BoolConfigUtils.isRoundIcon: round icons); {@code
 * WidgetGravity.getGravity} (not AlignmentUtils.getAlignment); an icon's corners {@code
 * RadiusUtils.getRadius} (not DimensionUtils.getDimen); a list's names {@code
 * WidgetVisibility.isNameVisible}; padding {@code TextSizeUtils.getSize} (not getScaledSize); {@code
 * DimenUtils.getTextSize} (not getDimen); {@code ColorHelper.getTextColor} (not getDefaultColor);
 * {@code UsageStatsUtils.getAppContext} (not getContext); Glide's {@code Priority}, {@code
 * GranularRoundedCorners} and {@code FitCenter} (not LoadPriority, RoundedCornersTransform,
 * ScaleTransformation); an app grid {@code AppGridView} on {@code AutoScalingLayout}.</li>
 * </ul>
 */
public abstract class BaseWidget {

    /** Bit of flags set while the widget is hidden behind the fallback widget. */
    public static final int FLAG_HIDDEN = 2;

    /**
     * The constructor's context, used for resources, intents and files; the click hooks receive
     * their own Context argument instead.
     */
    public final Context context;
    /**
     * -1 marks a preview. Assigning it directly skips the enabling that setSystemWidgetId
     * performs.
     */
    public int systemWidgetId;
    /**
     * Must be set before any click intent is built, because pageIntent asks it for the page class.
     */
    public AppDelegate appDelegate;
    public SerialHolder serial;
    /**
     * refresh returns early while this is null, so the widget cannot ask for a redraw until it is
     * set.
     */
    public WidgetHost widgetHost;
    /**
     * Names the instance's folder under .widget and goes into page intents as _serial_id, which
     * the design page uses to find the preview.
     */
    public String serialId;
    /**
     * Not set by the constructor; it stays null until it is assigned.
     */
    public PrefsStore prefs;
    /**
     * Only the FLAG_HIDDEN bit is read here: when it is set, isResumed is false, so enableIfPlaced
     * skips onResume.
     */
    public int flags;
    /** The size (px) of the widget's preview cells, where an unplaced widget draws off screen. */
    public final Point defaultSize;

    /**
     * Null until the first setConfig; that first style is what triggers enabling.
     */
    private WidgetConfig config;
    private View rootView;
    /**
     * Makes onEnabled run at most once, and tells destroy whether onDisabled is owed.
     */
    private boolean enabled;
    /**
     * Once set, it is never cleared: refresh and enabling do nothing afterwards.
     */
    private boolean destroyed;
    /**
     * Re-entry guard for refresh; it is true only while widgetHost.onWidgetChanged runs.
     */
    private boolean refreshing;

    public BaseWidget(Context context, int systemWidgetId) {
        this.context = context;
        this.systemWidgetId = systemWidgetId;
        WidgetInfo info = getWidgetInfo();
        // Each cell counts 70 dp less a 30 dp margin: a 4×2 preview gives 250 dp × 110 dp,
        // converted to px. A class without @WidgetInfo gets (0, 0).
        this.defaultSize = info == null ? new Point() : new Point(ActivityUtils.dpToPx(context, 70 * info.previewWidth() - 30),
                ActivityUtils.dpToPx(context, 70 * info.previewHeight() - 30));
    }

    public abstract RemoteViewsResult buildRemoteViews(WidgetContext widgetContext);

    public View createPreview(WidgetContext widgetContext) {
        // Widgets with a live in-app view override this; the default draws the RemoteViews.
        return createDefaultPreview(widgetContext);
    }

    /** The widget's RemoteViews applied as an ordinary View. */
    public View createDefaultPreview(WidgetContext widgetContext) {
        // Runs buildRemoteViews again on every call and inflates the result with no parent view.
        return buildRemoteViews(widgetContext).apply(widgetContext.context, null);
    }

    public void onClick(Context context, Intent intent, int viewId) {
    }

    public void onItemClick(Context context, Intent intent, int listId, int viewId, int pos) {
    }

    public void onEnabled(WidgetConfig config) {
    }

    public void onDisabled() {
    }

    public void onUpdate(WidgetConfig config) {
    }

    /** Returns true when the widget reloads its data and redraws itself later. */
    public boolean onConfigChanged(WidgetConfig config) {
        // setConfig in this class ignores the returned value.
        return false;
    }

    public void onAction(String action, Bundle params) {
    }

    public void onOptionsChanged(WidgetConfig config, Bundle options) {
    }

    /** The launcher restored the widget from a backup under a new id. */
    public void onRestored(int oldWidgetId, int newWidgetId, String oldWidgetKey, String newWidgetKey) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The rows of the list view bound under tag; null for a widget with no list. */
    public WidgetFactory createFactory(String tag) {
        // Called with the tag that RemoteViewsResult.setRemoteAdapter bound; the default has no
        // rows to give.
        return null;
    }

    public boolean isDefaultWidget() {
        return false;
    }

    public boolean isPreview() {
        // Only exactly -1 counts as a preview.
        return systemWidgetId == -1;
    }

    public WidgetInfo getWidgetInfo() {
        // Read from the runtime class. It is null for a class without the annotation, so such a
        // widget cannot build page intents, because pageIntent reads widgetId() from it.
        return getClass().getAnnotation(WidgetInfo.class);
    }

    public WidgetConfig getConfig() {
        // Before the first setConfig each call returns a new empty WidgetConfig, so edits made to
        // it are not kept.
        return config == null ? new WidgetConfig() : config;
    }

    /**
     * The first style a placed widget gets enables it; a later, different one is reported to
     * onConfigChanged.
     */
    public void setConfig(WidgetConfig config) {
        // With no earlier style this is the first one, and enableIfPlaced decides whether
        // onEnabled runs (a preview is skipped).
        WidgetConfig prev = this.config;
        this.config = config;
        if (prev == null) {
            enableIfPlaced();
        } else if (!prev.toString().equals(config.toString())) {
            onConfigChanged(config);
        }
    }

    /** A preview adopted by a home-screen id becomes a placed widget. */
    public void setSystemWidgetId(int systemWidgetId) {
        this.systemWidgetId = systemWidgetId;
        // Without a style the widget waits: the first setConfig then enables it under the new id.
        // Setting -1 enables nothing, because isPreview is then true.
        if (config != null) {
            enableIfPlaced();
        }
    }

    private void enableIfPlaced() {
        // Needs a widget not yet enabled, not destroyed and not a preview; any of these stops both
        // hooks.
        if (!enabled && !destroyed && !isPreview()) {
            enabled = true;
            onEnabled(getConfig());
            // placed and not hidden: on screen from now on
            if (isResumed()) {
                // A widget hidden by FLAG_HIDDEN gets onEnabled but not onResume.
                onResume();
            }
        }
    }

    /** The launcher asked for an update: the stored style is applied and onUpdate runs. */
    public void update(WidgetConfig style) {
        // The style is applied before onUpdate: a first style enables the widget before its first
        // onUpdate, and a changed style calls onConfigChanged and then onUpdate, so one update can
        // run both hooks.
        setConfig(style);
        onUpdate(style);
    }

    /**
     * Asks for a redraw. The framework calls it too just before it redraws the widget; that
     * call, reached again through the redraw it starts, does nothing more.
     */
    public void refresh() {
        // A destroyed widget, or one without a host, never redraws. A call made while the host is
        // already redrawing returns here at once.
        if (refreshing || destroyed || widgetHost == null) {
            return;
        }
        refreshing = true;
        try {
            widgetHost.onWidgetChanged(this);
        } finally {
            // Reset in finally, so a host that throws does not block every later refresh.
            refreshing = false;
        }
    }

    /** The folder of this widget instance's files (pictures the user picks for it). */
    public File getFilesDir() {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files folder is used then. Example: serialId abc gives <files>/.widget/abc. The folder
        // is not created here; callers must create it before writing.
        return new File(dir != null ? dir : context.getFilesDir(), ".widget" + File.separator + serialId);
    }

    /** The pictures picked for this widget: the design page's pickers copy them here. */
    public File getPictureDirectory() {
        // A subfolder of getFilesDir, also not created here.
        return new File(getFilesDir(), "picture");
    }

    /** Draws the widget again, with another picture of its folder chosen at random. */
    public void openRandomPicture() {
        // This only asks for a redraw; picking the picture is left to the subclass's draw that the
        // redraw leads to.
        refresh();
    }

    /** The cover of the track a music widget last showed, kept for when its player is gone. */
    public File getCoverFile() {
        // cover.png inside the instance's folder, which is not created here.
        return new File(getFilesDir(), "cover.png");
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        // A plain holder; nothing in this class reads rootView apart from getRootView.
        this.rootView = rootView;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Whether the widget is being redrawn now. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isResumed() {
        // A destroyed widget or a hidden one (FLAG_HIDDEN set) is not on screen.
        return !destroyed && (flags & FLAG_HIDDEN) == 0;
    }

    public void pause() {
        // Unlike enableIfPlaced, pause and resume call their hooks without checking enabled,
        // destroyed or FLAG_HIDDEN; callers decide when these run.
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void destroy() {
        // Calling destroy twice has no further effect.
        if (destroyed) {
            return;
        }
        destroyed = true;
        // onDisabled only follows an onEnabled that ran, so the two hooks always come in pairs; a
        // preview never gets either.
        if (enabled) {
            onDisabled();
        }
    }

    /** Taps that open the app's page for this widget, where its look and tap target are set. */
    public PendingIntent createClickIntent() {
        // With no extras, the page opens at its first tab.
        return createPendingIntent(pageIntent(null));
    }

    /** Opens the app's page for this widget (the default tap), with extra's extras if given. */
    public void openDefault(Context context, Intent extra) {
        // NEW_TASK lets the page start from a Context that is not an Activity, such as the one a
        // widget click hook receives.
        context.startActivity(pageIntent(extra).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the app's page for this widget at the tab titled tab (where a permission is asked for, say). */
    public void showPermissionHint(Context context, String tab) {
        // BaseDesignFragment reads _catalog and selects the catalog whose title equals it exactly;
        // any other string opens the first tab.
        openDefault(context, new Intent().putExtra("_catalog", tab));
    }

    /** Taps that open the app's page for this widget at the tab titled tab. */
    public PendingIntent createTipIntent(String tab) {
        // Builds the same intent as showPermissionHint but wraps it for a tap.
        return createPendingIntent(pageIntent(new Intent().putExtra("_catalog", tab)));
    }

    private Intent pageIntent(Intent extra) {
        // The page class comes from appDelegate for this widget's class, so appDelegate must
        // already be set.
        Intent intent = new Intent(context, appDelegate.getActivityClass(getClass()));
        if (extra != null && extra.getExtras() != null) {
            // The caller's extras are copied first, so the widget's own ids put below replace any
            // extra with the same key.
            intent.putExtras(extra.getExtras());
        }
        intent.putExtra("_system_widget_id", systemWidgetId);
        // Requires @WidgetInfo on the widget's class.
        intent.putExtra("_widget_id", getWidgetInfo().widgetId());
        intent.putExtra("_serial_id", serialId);
        // Every intent built here carries _from as "PendingIntent", including the one openDefault
        // starts directly.
        intent.putExtra("_from", "PendingIntent");
        return intent;
    }

    public PendingIntent createPendingIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 and later require a mutability flag. Immutable is added from API 23, where
        // the flag first exists, alongside FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is part of a PendingIntent's identity, so whenever nextRequestCode
        // gives a new code, this intent does not update the extras of an earlier one.
        return PendingIntent.getActivity(context, UsageStatsUtils.nextRequestCode(), intent, flag);
    }

    /** A short message of the string resource, formatted with args. */
    public void showToast(int text, Object... args) {
        // getString formats with the String.format rules, so args must match the resource's
        // placeholders in number and type.
        ToastUtils.show(context.getString(text, args), Toast.LENGTH_SHORT);
    }
}
