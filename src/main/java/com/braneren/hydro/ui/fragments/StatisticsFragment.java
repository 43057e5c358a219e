package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseStatistics;
import com.braneren.hydro.managers.HourlyStatisticsLegendManager;
import com.braneren.hydro.managers.charts.StatisticsChartManager;
import com.braneren.hydro.models.ColorContainer;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.models.events.DateSelectionEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.toolkits.DateToolkit;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.braneren.hydro.ui.dialogs.DateDialog;
import com.braneren.hydro.ui.views.StatisticsHourlyRow;
import com.braneren.hydro.ui.views.StatisticsWeeklyRow;

import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows intake statistics for the range chosen on the picker: weekday bars, an hourly average
 * chart, an hour-by-weekday table and totals. updateStatistics rebuilds all of them from
 * filterCondition and filterDayCount.
 */
public class StatisticsFragment extends CoreFragment
{
	private static final int   DATE_FILTER     = -1;
	/**
	 * Picker positions map one to one onto these entries. DATE_FILTER must stay last, because
	 * updateFilterPickerDate overwrites the last picker label with the chosen date.
	 */
	private static final int[] FILTER_RANGES   = { 60, 30, 14, 7, DATE_FILTER };

	/* GUI VIEWS */
	@BindView(R.id.field_entry_count)   TextView                entryCountField;
	@BindView(R.id.label_water_total)   TextView                waterTotalLabel;
	@BindView(R.id.field_water_total)   TextView                waterTotalField;
	@BindView(R.id.filter_picker)       HorizontalPicker        filterPicker;
	@BindView(R.id.table_hourly_statistics)         TableLayout hourlyStatisticsTable;
	@BindView(R.id.row_weekly_statistics)           StatisticsWeeklyRow weekdayBarsRow;
	@BindView(R.id.graph_container)     LinearLayout            chartContainer;
	@BindView(R.id.chart_empty_view)    View                    chartEmptyView;

	/* DATA */
	@State int    previousFilterRange = 2;              // The picker position restored when date selection is cancelled
	/**
	 * Default position 2 is the 14-day range, matching filterDayCount below.
	 */
	@State int    filterRange = 2;                      // The position of the picker that provides the day count for the filter range
	@State int    filterDayCount = FILTER_RANGES[2];    // The actual day count for the filter range
	@State int[]  weekdayCounts = new int[7];           // The # of occurences for each weekday within the selected filter range
	@State String filterCondition = "";                 // The currently applied filter condition as utilized for database statistics
	@State String filterDate = null;                    // The date of the selected filter date

	/* MEMBERS */
	private StatisticsChartManager          chartManager;
	private HourlyStatisticsLegendManager   legendManager;
	private final ArrayList<StatisticsHourlyRow> hourlyRows = new ArrayList<>();    // An array containing the inflated rows added to the hourly table

	/* LAYOUT RESOURCE METHOD */
	@Override protected int
	getLayoutResource()                                                                 { return R.layout.fragment_statistics; }

	/* CONSTRUCTOR */
	public StatisticsFragment()
	{
		this.legendManager  = new HourlyStatisticsLegendManager();
	}

	/* FACTORY METHOD */
	public static StatisticsFragment
	newInstance()
	{
		return new StatisticsFragment();
	}

	/* INHERITED INITIALIZATION METHOD */
	@Override protected void
	initFragment(View rootView)
	{
		super.initFragment(rootView);
		this.initWeeklyRow();
		this.initChart();
		this.initHourlyRows();
		this.setupFilters();
	}

	/* INITIALIZES THE ROW THAT DISPLAYS THE WEEKDAY BARS */
	private void
	initWeeklyRow()
	{
		this.weekdayBarsRow.bind();
	}

	/* INITIALIZES THE CHART INTERFACE AND DATA */
	private void
	initChart()
	{
		this.chartManager = new StatisticsChartManager(this.chartContainer);
	}

	/* BINDS AND INITIALIZES ROWS DISPLAYING THE HOURLY DATA */
	private void
	initHourlyRows()
	{
		/* References */
		Context        context       = this.getContext();
		LayoutInflater layoutInflater= LayoutInflater.from(context);
		String         timeFormat    = DateFormat.is24HourFormat(this.getContext()) ? "H" : "h a";
		SimpleDateFormat hourFormat  = new SimpleDateFormat(timeFormat, Locale.getDefault());

		/* Initialize for hours and rows */
		Calendar calendar   = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		ColorContainer barColor = new ColorContainer(context, R.color.statistics_rectangle_blue);

		// One row per hour 0 to 23, added in order. updateHourlyRows reads hourlyRows.get(hour),
		// so the row index must equal the hour.
		for (int hour = 0; hour < 24; hour++)
		{
			StatisticsHourlyRow   row  = (StatisticsHourlyRow) layoutInflater.inflate(R.layout.row_statistics_hourly, null);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			row.setHourData(hourFormat.format(calendar.getTime()), barColor);
			this.hourlyStatisticsTable.addView(row);
			this.hourlyRows.add(row);
		}

		/* Legend manager preparation */
		this.legendManager.bind(layoutInflater, this.hourlyStatisticsTable, barColor);
	}

	/* EVENT RECEIVER FOR UNIT SELECTION ACTIONS */
	@Subscribe(threadMode = ThreadMode.MAIN) public void
	onEventMainThread(UnitSelectionEvent event)
	{
		this.updateStatistics();
	}

	/* INHERITED RESUMPTION METHOD */
	@Override public void
	onResume()
	{
		super.onResume();

		/* When the filter has a date selection, the picker value shows the selected date */
		if (this.filterDate != null)
		{
			// setFilterValues writes the generic date label whenever the view is built, so a
			// restored filterDate is shown again here.
			this.updateFilterPickerDate(this.filterDate);
		}

		this.updateStatistics();
	}

	/* EVENT RECEIVER FOR DATA CHANGES */
	@Subscribe(threadMode = ThreadMode.MAIN) public void
	onEventMainThread(DataChangedEvent event)
	{
		this.updateStatistics();
	}

	/* INTERNAL EVENT RECEIVER FOR DATE SELECTION ACTIONS */
	@Subscribe(threadMode = ThreadMode.MAIN) public void
	onEventMainThread(DateSelectionEvent event)
	{
		// The 7 pairs with the request mode passed to DateDialog.newInstance in
		// displayFilterDateSelection.
		if (event.isValidRequestMode(7, true))
		{
			if (!event.isCancelled())
			{
				this.setFilterDate(event.getSelectedDate());
				this.updateFilters();
			}
			else                                                       // When date selection is canceled, ensure selection is not DATE_FILTER
			{
				// filterDayCount and filterCondition are left untouched on cancel, so the
				// statistics keep showing the previous range.
				this.filterPicker.setSelectedItem(this.filterRange = this.previousFilterRange);
			}
		}
	}

	/* GETS MAXIMUM WATER AMOUNT VALUE FROM WEEKLY ARRAYS */
	private float
	getHourlyMax(float[][] hourlyWeeklyValues)
	{
		// Starting at 0, the result is never negative.
		float hourlyMax = 0;
		for (float[] weeklyValues : hourlyWeeklyValues) hourlyMax = Toolkit.getArrayMax(weeklyValues, hourlyMax);
		return hourlyMax;
	}

	/* GETS MINIMUM WATER AMOUNT VALUE FROM WEEKLY ARRAYS, EXCLUDING ZERO VALUES (BLANK SPACE) */
	private Float
	getHourlyNonZeroMin(float[][] hourlyWeeklyValues)
	{
		Float hourlyMin = null;
		for (float[] weeklyValues : hourlyWeeklyValues) hourlyMin = Toolkit.getArrayNonZeroMin(weeklyValues, hourlyMin);
		return hourlyMin;
	}

	/* CALCULATES WEEKDAY VALUES AS PERCENTAGES OF THE MAXIMUM VALUE */
	private float[]
	getWeeklyPercentages(float[] dataArray, float maximumValue)
	{
		float[] levelArray = new float[7];
		for (int day = 0; day < 7; day++)
		{
			// Example: 250 against a maximum of 500 gives 50.
			levelArray[day] = 100 * dataArray[day] / maximumValue;
		}
		return levelArray;
	}

	/* ADJUSTS VALUES ACCORDING TO NUMBER OF OCCURENCES FOR EACH WEEKDAY */
	private void
	adjustForWeekdayCount(float[] dataArray)
	{
		for (int day = 0; day < 7; day++)
		{
			// Turns per-weekday sums into averages per occurrence, in place. Example: a sum of
			// 3000 over a 14-day range, where that weekday occurs twice, becomes 1500.
			dataArray[day] /= this.weekdayCounts[day];
		}
	}

	/* DETERMINES IF CURRENT POSITION IS A DATE RANGE BY COMPARING WITH DATE INDICATOR */
	private boolean
	isDateFilter(int position)
	{
		return FILTER_RANGES[position] == DATE_FILTER;
	}

	/* SETS THE FILTER DATE AS WELL AS ASSOCIATED RANGE FIELDS */
	private void
	setFilterDate(String dateString)
	{
		this.filterDate = dateString;
		// The +1 counts the selected day itself. If it is d days back, the condition compares
		// against date('now','localtime','-(d+1) day'), the day before it, so the selected date is the
		// earliest one matched.
		this.filterDayCount = DateToolkit.daysSinceDate(dateString) + 1;
		this.updateFilterPickerDate(dateString);
	}

	/* FILTER VALUE SETTER */
	private void
	setFilterValues()
	{
		String[] filterStrings = new String[FILTER_RANGES.length];
		for (int i = 0, filterRange; i < FILTER_RANGES.length; i++)
		{
			filterRange = FILTER_RANGES[i];
			// Fixed ranges fill the template with their day count. The date entry gets a generic
			// label until a date is chosen.
			String filterValue = (filterRange != DATE_FILTER) ? this.getString(R.string.chart_filter_template, filterRange) : this.getString(R.string.chart_filter_date);
			filterStrings[i] = filterValue.toUpperCase();
		}
		this.filterPicker.setValues(filterStrings);
	}

	/* FILTER LISTENER SETTER */
	private void
	setFilterSelection()
	{
		this.filterPicker.setSelectedItem(this.filterRange);
		this.filterPicker.setOnItemSelectedListener((newIndex) ->
		{
			// Reselecting the current index is ignored here. The click listener below handles
			// tapping the already selected date entry. isAdded skips callbacks while the fragment
			// is detached, since getString and the dialog need it attached.
			if (this.isAdded() && newIndex != this.filterRange)
			{
				// Kept so a cancelled date dialog can put the picker back.
				this.previousFilterRange = this.filterRange;
				this.filterRange = newIndex;

				/* When the new range is a date picker range, popup dialog for user. */
				if (this.isDateFilter(newIndex))
				{
					// The date range is not applied yet. It is applied on DateSelectionEvent or
					// reverted on cancel.
					this.displayFilterDateSelection();
				}
				else                               // Otherwise, do update now
				{
					this.filterDayCount = FILTER_RANGES[newIndex];
					this.updateFilters();
				}
			}
		});

		/* HANDLES CLICKS ON THE DATE FILTER */
		this.filterPicker.setOnItemClickedListener(currentlySelected ->
		{
			// Lets the date dialog reopen from the selected date entry without a selection change.
			if (this.isAdded() && this.isDateFilter(currentlySelected))
			{
				// When filterRange already is the date entry, a cancel keeps it selected.
				this.previousFilterRange = this.filterRange;
				this.displayFilterDateSelection();
			}
		});
	}

	/* FILTER GUI INITIALIZATION METHOD */
	private void
	setupFilters()
	{
		this.setFilterValues();
		this.setFilterSelection();
		// Builds the first condition from filterDayCount, whether restored or default.
		this.updateFilterCondition();
	}

	/* DISPLAYS THE FILTER DATE SELECTION DIALOG */
	private void
	displayFilterDateSelection()
	{
		DateDialog.newInstance(7, this.filterDate).show(this);
	}

	/* DEPLOYS THE GIVEN VALUES TO THE CHART AND MANAGES VIEW VISIBILITY */
	private void
	updateChart(float[][] hourlyWeeklyValues)
	{
		/* Hourly sums are averaged over the filter day count. */
		float[] hourlyAverages = new float[24];
		float hourlyMax   = 0;

		for (int hour = 0; hour < 24; hour++)
		{
			for (float value : hourlyWeeklyValues[hour])
			{
				hourlyAverages[hour] += value;
			}

			// Sums every weekday column of an hour and divides by the whole day count. Example:
			// 1400 at hour 8 over 14 days gives 100.
			hourlyAverages[hour] /= this.filterDayCount;
		}

		hourlyMax = Toolkit.getArrayMax(hourlyAverages, hourlyMax);
		this.chartManager.updateChart(hourlyAverages, hourlyMax);
		// All averages at zero means no matching records, so the empty view is shown.
		UiToolkit.setVisible(this.chartEmptyView, hourlyMax == 0);
	}

	/* RECREATES THE CURRENT FILTER CONDITION THAT WHEN INSERTED INTO QUERY CLAUSES, FILTERS RECORDS BASED ON SELECTION */
	private void
	updateFilterCondition()
	{
		// SQLite condition. The strict '>' keeps N calendar days ending today. Example: N = 7
		// matches six days ago through today. Only the int day count is concatenated.
		this.filterCondition = "date(date) > date('now','localtime','-" + this.filterDayCount + " day')";
	}

	/* UPDATES THE PICKER VALUE TO DISPLAY THE NEWLY SELECTED DATE */
	private void
	updateFilterPickerDate(String date)
	{
		CharSequence[] currentFilterStrings = this.filterPicker.getValues();
		CharSequence[] modifiedFilterStrings= new CharSequence[currentFilterStrings.length];
		// The last slot is the date entry (see FILTER_RANGES). All other labels are copied
		// unchanged.
		final int targetPosition = modifiedFilterStrings.length - 1;
		System.arraycopy(currentFilterStrings, 0, modifiedFilterStrings, 0, targetPosition);    // Copies the array without alterations, except date position
		modifiedFilterStrings[targetPosition] = DateToolkit.getShortFormattedDate(date, this.getContext());           // Indicate selected date on picker
		this.filterPicker.setValues(modifiedFilterStrings);
	}

	/* HELPER METHOD FOR UPDATING FILTER VALUES AND STATISTICS */
	private void
	updateFilters()
	{
		this.updateFilterCondition();
		this.updateStatistics();
	}

	/* ADJUSTS HOURLY ROWS BASED ON AMOUNT VALUES */
	private void
	updateHourlyRows(float[][] hourlyWeeklyValues)
	{
		/* The values must be adjusted for weekday occurences. */
		for (float[] weeklyValues : hourlyWeeklyValues) this.adjustForWeekdayCount(weeklyValues);
		// Max and min are taken after the per-occurrence adjustment, so the rows and the legend
		// share one scale.
		final float  hourlyMax  = this.getHourlyMax(hourlyWeeklyValues);
		final Float  hourlyMin  = this.getHourlyNonZeroMin(hourlyWeeklyValues);

		for (int hour = 0; hour < 24; hour++)
		{
			// Each row is scaled against the table-wide maximum, not its own.
			float[] levels = this.getWeeklyPercentages(hourlyWeeklyValues[hour], hourlyMax);
			this.hourlyRows.get(hour).setWeekdayLevels(levels);
		}

		/* Finally, the legends are updated */
		this.legendManager.updateLegend(hourlyMin, hourlyMax);
	}

	/* UPDATES STATISTICS RELEVANT TO TIME RANGE SELECTED THROUGH FILTER */
	private void
	updateStatistics()
	{
		/* Step 0: Calculate new weekdays counts */
		this.updateWeekdayCounts();

		/* Step 1: Update bars displaying weekly averages */
		this.updateWeekdayBars();

		/* Step 2: Update the chart data */
		float[][] hourlyWeeklyValues = DatabaseStatistics.getCapacityByHourAndWeekday(this.filterCondition);
		// Order matters. updateChart must run before updateHourlyRows, because that method divides
		// hourlyWeeklyValues in place by weekday counts while the chart needs the raw sums.
		// Weekday counts must be computed before both bars and rows.
		this.updateChart(hourlyWeeklyValues);

		/* Step 3: Update hourly rows */
		this.updateHourlyRows(hourlyWeeklyValues);

		/* Step 4: Update consumption statistics */
		this.updateTotals();
	}

	/* HANDLES TOTALS DISPLAYED IN THE LAYOUT INTERFACE */
	private void
	updateTotals()
	{
		float[] totalsArray = DatabaseStatistics.getCapacityTotals(this.filterCondition);
		float   totalCapacity = totalsArray[0];
		// Index 0 holds the total amount. Index 1 holds the entry count, stored as a float.
		int     totalEntries  = (int) totalsArray[1];
		this.entryCountField.setText(Integer.toString(totalEntries));

		/* The total capacity is recalculated to a greater unit for display. */
		boolean metricSystem = UserValues.isMl();
		this.waterTotalLabel.setText(metricSystem ? R.string.statistics_total_water_ml : R.string.statistics_total_water_oz);
		// The label and the conversion both follow UserValues.isMl(), so they always agree.
		totalCapacity = UnitToolkit.recalculateToGreaterUnit(totalCapacity, metricSystem);

		this.waterTotalField.setText(String.format(Locale.getDefault(), "%1.2f", totalCapacity));
	}

	/* ADJUSTS BARS GIVEN THRESHOLD VALUES AND AMOUNT DATA */
	private void
	updateWeekdayBars()
	{
		float[] weeklyCapacities = DatabaseStatistics.getCapacityByWeekday(this.filterCondition);
		float[] weeklyGoalSums   = DatabaseStatistics.getWeeklyGoalSums(this.filterCondition, this.filterDayCount);

		/* Values must be adjusted according to weekday counts. */
		this.adjustForWeekdayCount(weeklyCapacities);
		// Goals and intake are divided by the same counts, so they stay comparable.
		this.adjustForWeekdayCount(weeklyGoalSums);

		/* Percentages are calculated against the common maximum value. */
		float maxValue = Toolkit.getArrayMax(weeklyGoalSums, Toolkit.getArrayMax(weeklyCapacities, 0));
		// Both arrays are scaled against the shared maxValue. Example: intake 1800 and goal 2000
		// give 90 and 100.
		float[] weeklyCapacityPercentages = this.getWeeklyPercentages(weeklyCapacities, maxValue);
		float[] weeklyGoalSumPercentages  = this.getWeeklyPercentages(weeklyGoalSums, maxValue);

		/* Percentage array values are used to display bars and levels on screen. */
		this.weekdayBarsRow.setWeekdayBars(weeklyGoalSumPercentages, weeklyCapacityPercentages);
		// The level labels take the absolute maximum, not a percentage.
		this.weekdayBarsRow.setWeeklyLevels(maxValue);
	}

	/* CALCULATES WEEKDAY OCCURENCES GIVEN A DAY COUNT */
	private void
	updateWeekdayCounts()
	{
		// Indices must match the weekday arrays from DatabaseStatistics, because
		// adjustForWeekdayCount divides index by index.
		this.weekdayCounts = DateToolkit.getWeekdayCounts(this.filterDayCount, this.filterDayCount);
	}
}
