/*
 * A drinkware variant whose capacity is an average per item rather than the container size, with a
 * badge text showing the item count. updatePartialCapacity sets both values, and until then
 * capacity reads as null. The capacity overrides return the average, while the percentage compares
 * it with the drinkware's own capacity.
 */
package com.braneren.hydro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

public class PartialDrinkware extends Drinkware
{
    private String badgeCountText;
    private Float partialCapacity;
    public static final Parcelable.Creator<PartialDrinkware> CREATOR = new Parcelable.Creator<PartialDrinkware>()
    {
        public PartialDrinkware createFromParcel(final Parcel parcel)
        {
            return new PartialDrinkware(parcel);
        }



        public PartialDrinkware[] newArray(final int size)
        {
            return new PartialDrinkware[size];
        }
    };



    public String getBadgeCountText()
    {
        return badgeCountText;
    }



    /**
     * Reports the averaged amount in place of the container capacity, so callers working through
     * Drinkware see the partial value.
     */
    @Override
    public Float getCapacity()
    {
        return partialCapacity;
    }



    @Override
    public int getCapacityPercentage()
    {
        return Toolkit.calculateCapacityPercentage(partialCapacity, drinkwareCapacity);
    }



    @Override
    public Float getInitialEntryCapacity()
    {
        return partialCapacity;
    }



    Float getPartialCapacity()
    {
        return partialCapacity;
    }



    /**
     * Average per item, clamped between zero and 1.5 times drinkwareCapacity; e.g. capacity 250
     * and 3 items totalling 900 give 300, while 1200 gives 400, capped to 375. A drinkware with
     * no capacity sets no upper bound.
     */
    public void updatePartialCapacity(final int totalCount, final float totalCapacity)
    {
        badgeCountText = Integer.toString(totalCount);
        final float calculatedPartialCapacity = totalCapacity / totalCount;
        partialCapacity = Math.min(Math.max(calculatedPartialCapacity, 0.0f), drinkwareCapacity != null ? drinkwareCapacity * 1.5f : Float.MAX_VALUE);
    }



    /**
     * Only partialCapacity is added after the superclass fields, and the Parcel constructor reads
     * it back in the same position, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.partialCapacity);
    }



    /**
     * Leaves partialCapacity and badgeCountText null until updatePartialCapacity runs.
     */
    public PartialDrinkware(HashCursor hashCursor)
    {
        super(hashCursor);
    }



    public PartialDrinkware(final Drinkware drinkware)
    {
        super(drinkware);
    }



    protected PartialDrinkware(Parcel in)
    {
        super(in);
        this.partialCapacity = (Float) in.readValue(Float.class.getClassLoader());
    }



    @Override
    public int describeContents()
    {
        return 0;
    }
}
