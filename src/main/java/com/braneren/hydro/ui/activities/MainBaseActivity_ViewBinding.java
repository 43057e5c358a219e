/*
 * Connects MainBaseActivity's view fields and click handlers to the views of its layout, on top of
 * the bindings MenuActivity_ViewBinding makes for the parent class. The constructor finds each
 * view by id under a root view and casts it where the field needs a subtype. It stores each view
 * on the target and, for clickable views, attaches a debouncing listener that forwards to a target
 * method. Clickable views are also kept in private fields of this object so that unbind can detach
 * their listeners. unbind must be called at most once; it nulls every view field it set and then
 * lets the parent clear its own.
 */
package com.braneren.hydro.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.InterceptFrameLayout;
import com.braneren.hydro.ui.views.InterceptRelativeLayout;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

public class MainBaseActivity_ViewBinding extends MenuActivity_ViewBinding {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MainBaseActivity target;

  /**
   * Each private View reference below holds a view that got a click listener here, so unbind can
   * remove the listeners. Two of them have no matching field on the target.
   */
  private View arrowDateRightView;

  private View alertListToggleView;

  private View alertSummaryContainerView;

  private View dateSelectionButtonView;

  private View hintOverlayView;

  private View arrowDateLeftView;

  private View heightenedActivityToggleView;

  private View alertsMenuView;

  private View hotDayToggleView;

  @UiThread
  public MainBaseActivity_ViewBinding(MainBaseActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window
    // content. The activity's content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainBaseActivity_ViewBinding(final MainBaseActivity target, View source) {
    // The parent binding runs first, so MenuActivity's drawer and menu fields are set before any
    // lookup here. If a required view is missing, the exception leaves the target with only the
    // fields assigned before it.
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup: the raw View is cast for the field, saved for unbind, and
    // then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the requested class. The quoted description only feeds that error
    // message.
    target.entryRecyclerView = Utils.findRequiredViewAsType(source, R.id.entry_recycler_view, "field 'entryRecyclerView'", RecyclerView.class);
    target.menuTopBar = Utils.findRequiredView(source, R.id.main_top_bar, "field 'menuTopBar'");
    target.drinkwareRecyclerView = Utils.findRequiredViewAsType(source, R.id.drinkware_template_recycler_view, "field 'drinkwareRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.date_selection_button, "field 'dateSelectionButton' and method 'displayDaySelection'");
    target.dateSelectionButton = Utils.castView(view, R.id.date_selection_button, "field 'dateSelectionButton'", ImageView.class);
    dateSelectionButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has run
    // on the main thread, so a rapid double tap calls displayDaySelection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayDaySelection();
      }
    });
    // The overlay stays an untyped View on the target; a tap anywhere on it calls
    // disableHintOverlay.
    view = Utils.findRequiredView(source, R.id.hint_overlay, "field 'hintOverlayContainer' and method 'disableHintOverlay'");
    target.hintOverlayContainer = view;
    hintOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.disableHintOverlay();
      }
    });
    target.partialDrinkwareHintContainer = Utils.findRequiredView(source, R.id.hint_overlay_partial_drinkware, "field 'partialDrinkwareHintContainer'");
    target.drinkwareHintContainer = Utils.findRequiredView(source, R.id.hint_overlay_drinkware, "field 'drinkwareHintContainer'");
    target.drinkwareHintContainerArrow = Utils.findRequiredView(source, R.id.hint_overlay_drinkware_arrow, "field 'drinkwareHintContainerArrow'");
    target.weeklyGoalHintContainer = Utils.findRequiredView(source, R.id.hint_overlay_weekly_goals, "field 'weeklyGoalHintContainer'");
    target.weeklyGoalHintArrow = Utils.findRequiredView(source, R.id.hint_overlay_weekly_goals_arrow, "field 'weeklyGoalHintArrow'");
    target.goalHintContainer = Utils.findRequiredView(source, R.id.hint_overlay_goal, "field 'goalHintContainer'");
    target.mainLayoutContainer = Utils.findRequiredViewAsType(source, R.id.main_layout_container, "field 'mainLayoutContainer'", InterceptRelativeLayout.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_main, "field 'mainScrollView'", NestedScrollView.class);
    target.placeholderView = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholderView'");
    // The pairing is crossed: the right arrow calls onSwipeLeft, while the left arrow bound
    // further down calls onSwipeRight.
    view = Utils.findRequiredView(source, R.id.arrow_date_right, "field 'rightArrowDate' and method 'onSwipeLeft'");
    target.rightArrowDate = Utils.castView(view, R.id.arrow_date_right, "field 'rightArrowDate'", ImageView.class);
    arrowDateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwipeLeft();
      }
    });
    target.dateField = Utils.findRequiredViewAsType(source, R.id.label_date, "field 'dateField'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_heightened_activity, "field 'heightenedActivityToggle' and method 'toggleHeightenedActivity'");
    target.heightenedActivityToggle = Utils.castView(view, R.id.toggle_heightened_activity, "field 'heightenedActivityToggle'", ImageView.class);
    heightenedActivityToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleHeightenedActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_hot_day, "field 'hotDayToggle' and method 'toggleHotDay'");
    target.hotDayToggle = Utils.castView(view, R.id.toggle_hot_day, "field 'hotDayToggle'", ImageView.class);
    hotDayToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleHotDay();
      }
    });
    target.mainStatsTitle = Utils.findRequiredViewAsType(source, R.id.label_main_stats_title, "field 'mainStatsTitle'", TextView.class);
    target.dailyGoalField = Utils.findRequiredViewAsType(source, R.id.label_daily_goal, "field 'dailyGoalField'", TextView.class);
    target.dailyTotalField = Utils.findRequiredViewAsType(source, R.id.label_daily_total, "field 'dailyTotalField'", TextView.class);
    target.dailyRemainingField = Utils.findRequiredViewAsType(source, R.id.label_daily_remaining, "field 'dailyRemainingField'", TextView.class);
    target.alertsContainer = Utils.findRequiredView(source, R.id.container_alerts, "field 'alertsContainer'");
    target.alertRecyclerView = Utils.findRequiredViewAsType(source, R.id.alert_recycler_view, "field 'alertRecyclerView'", RecyclerView.class);
    target.nextAlertLabel = Utils.findRequiredViewAsType(source, R.id.label_next_alert, "field 'nextAlertLabel'", TextView.class);
    target.goalPercentageLabel = Utils.findRequiredViewAsType(source, R.id.label_goal_percentage, "field 'goalPercentageLabel'", TextView.class);
    target.goalPercentageImageView = Utils.findRequiredViewAsType(source, R.id.image_goal_percentage, "field 'goalPercentageImageView'", ImageView.class);
    target.animationHelperView = Utils.findRequiredViewAsType(source, R.id.swipe_animation_background, "field 'animationHelperView'", ImageView.class);
    // The anchor is kept as an untyped View, and showPopup runs on tap.
    view = Utils.findRequiredView(source, R.id.button_alerts_menu, "field 'alertsMenuAnchor' and method 'showPopup'");
    target.alertsMenuAnchor = view;
    alertsMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPopup();
      }
    });
    // toggleAlertsList is reached from two views: this toggle and the alert summary container
    // bound further down.
    view = Utils.findRequiredView(source, R.id.button_alert_list_toggle, "field 'alertListToggle' and method 'toggleAlertsList'");
    target.alertListToggle = Utils.castView(view, R.id.button_alert_list_toggle, "field 'alertListToggle'", ImageView.class);
    alertListToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAlertsList();
      }
    });
    // The summary icon and the total and water labels bound here are the same objects that also go
    // into alertSummaryValueViews at the end. A change made through either reference affects one
    // view.
    target.alertSummaryIcon = Utils.findRequiredViewAsType(source, R.id.icon_alert_summary, "field 'alertSummaryIcon'", PartialDrinkwareImageView.class);
    target.alertSummaryCountLabel = Utils.findRequiredViewAsType(source, R.id.label_alert_summary_count, "field 'alertSummaryCountLabel'", TextView.class);
    target.alertSummaryTotalLabel = Utils.findRequiredViewAsType(source, R.id.label_alert_summary_total, "field 'alertSummaryTotalLabel'", TextView.class);
    target.alertSummaryWaterLabel = Utils.findRequiredViewAsType(source, R.id.label_alert_summary_water, "field 'alertSummaryWaterLabel'", TextView.class);
    target.progressOverlay = Utils.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.progressIndicator = Utils.findRequiredView(source, R.id.progress_indicator, "field 'progressIndicator'");
    // Optional views: present only in some layout variants
    target.leftListShadow = source.findViewById(R.id.list_shadow_left);
    // Plain findViewById returns null instead of throwing when the id is missing. This field and
    // the other optional ones in this block may therefore be null and must be checked before use.
    target.rightListShadow = source.findViewById(R.id.list_shadow_right);
    // findOptionalViewAsType also yields null for a missing id, but it still checks the type of a
    // view that is present.
    target.landscapeContainer = Utils.findOptionalViewAsType(source, R.id.landscape_container, "field 'landscapeContainer'", RelativeLayout.class);
    target.listLayoutContainer = Utils.findOptionalViewAsType(source, R.id.list_layout_container, "field 'listLayoutContainer'", InterceptFrameLayout.class);
    // Unlike the neighbouring landscape header views, the page header is required, so every layout
    // must contain it.
    target.mainTopSpaceView = Utils.findRequiredView(source, R.id.main_page_header, "field 'mainTopSpaceView'");
    target.landscapeStatusBarHeader = source.findViewById(R.id.landscape_page_header);
    target.landscapeStatusBarHeaderSpace = source.findViewById(R.id.landscape_page_header_space);
    // Only a listener is bound here, so the view is kept solely in alertSummaryContainerView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.container_alert_summary, "method 'toggleAlertsList'");
    alertSummaryContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAlertsList();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_date_left, "method 'onSwipeRight'");
    arrowDateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwipeRight();
      }
    });
    // Seven icons fill the list in id order, from daily_water_icon_0 at index 0 to
    // daily_water_icon_6 at index 6. Every lookup is required and throws instead of returning
    // null, so listFilteringNull drops nothing and the list always has seven items.
    target.dailyWaterIcons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_0, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_1, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_2, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_3, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_4, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_5, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_icon_6, "field 'dailyWaterIcons'", PartialDrinkwareImageView.class));
    // The labels follow the same 0 to 6 order as the icons, so one index picks an icon and its
    // label as a pair.
    target.dailyWaterLabels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_0, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_1, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_2, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_3, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_4, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_5, "field 'dailyWaterLabels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.daily_water_label_6, "field 'dailyWaterLabels'", TextView.class));
    // These five summary views share no common subtype, so they are collected as plain Views. The
    // list order is multiply sign, equals sign, water label, total label, icon.
    target.alertSummaryValueViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.label_alert_summary_multiply, "field 'alertSummaryValueViews'"),
        Utils.findRequiredView(source, R.id.label_alert_summary_equals, "field 'alertSummaryValueViews'"),
        Utils.findRequiredView(source, R.id.label_alert_summary_water, "field 'alertSummaryValueViews'"),
        Utils.findRequiredView(source, R.id.label_alert_summary_total, "field 'alertSummaryValueViews'"),
        Utils.findRequiredView(source, R.id.icon_alert_summary, "field 'alertSummaryValueViews'"));
    // The colors and the padding are resolved through the source view's context.
    // getDimensionPixelSize converts the dimension to whole pixels, rounding and giving at least
    // one pixel for a nonzero size.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.whiteTextColor = ContextCompat.getColor(context, R.color.white);
    target.defaultTextColor = ContextCompat.getColor(context, R.color.default_text);
    target.listTopPadding = res.getDimensionPixelSize(R.dimen.main_list_padding);
  }

  @Override
  public void unbind() {
    MainBaseActivity target = this.target;
    // A second call throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding references to the views, and through them
    // to the view hierarchy, after unbinding.
    target.entryRecyclerView = null;
    target.menuTopBar = null;
    target.drinkwareRecyclerView = null;
    target.dateSelectionButton = null;
    target.hintOverlayContainer = null;
    target.partialDrinkwareHintContainer = null;
    target.drinkwareHintContainer = null;
    target.drinkwareHintContainerArrow = null;
    target.weeklyGoalHintContainer = null;
    target.weeklyGoalHintArrow = null;
    target.goalHintContainer = null;
    target.mainLayoutContainer = null;
    target.mainScrollView = null;
    target.placeholderView = null;
    target.rightArrowDate = null;
    target.dateField = null;
    target.heightenedActivityToggle = null;
    target.hotDayToggle = null;
    target.mainStatsTitle = null;
    target.dailyGoalField = null;
    target.dailyTotalField = null;
    target.dailyRemainingField = null;
    target.alertsContainer = null;
    target.alertRecyclerView = null;
    target.nextAlertLabel = null;
    target.goalPercentageLabel = null;
    target.goalPercentageImageView = null;
    target.animationHelperView = null;
    target.alertsMenuAnchor = null;
    target.alertListToggle = null;
    target.alertSummaryIcon = null;
    target.alertSummaryCountLabel = null;
    target.alertSummaryTotalLabel = null;
    target.alertSummaryWaterLabel = null;
    target.progressOverlay = null;
    target.progressIndicator = null;
    target.leftListShadow = null;
    target.rightListShadow = null;
    target.landscapeContainer = null;
    target.listLayoutContainer = null;
    target.mainTopSpaceView = null;
    target.landscapeStatusBarHeader = null;
    target.landscapeStatusBarHeaderSpace = null;
    target.dailyWaterIcons = null;
    target.dailyWaterLabels = null;
    target.alertSummaryValueViews = null;

    // Listeners are removed because each anonymous listener holds target; clearing them stops the
    // views from keeping the activity reachable. Each private reference is then nulled.
    dateSelectionButtonView.setOnClickListener(null);
    dateSelectionButtonView = null;
    hintOverlayView.setOnClickListener(null);
    hintOverlayView = null;
    arrowDateRightView.setOnClickListener(null);
    arrowDateRightView = null;
    heightenedActivityToggleView.setOnClickListener(null);
    heightenedActivityToggleView = null;
    hotDayToggleView.setOnClickListener(null);
    hotDayToggleView = null;
    alertsMenuView.setOnClickListener(null);
    alertsMenuView = null;
    alertListToggleView.setOnClickListener(null);
    alertListToggleView = null;
    alertSummaryContainerView.setOnClickListener(null);
    alertSummaryContainerView = null;
    arrowDateLeftView.setOnClickListener(null);
    arrowDateLeftView = null;

    // The parent clears its own bindings last, reversing the constructor's order.
    super.unbind();
  }
}
