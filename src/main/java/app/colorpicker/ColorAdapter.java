/*
 * Feeds a RecyclerView of colour swatches, optionally led by a "no color" item, and reports taps
 * through a callback. getItemCount, bind and onClick share one index rule. With hasNoColor,
 * adapter position 0 is the extra item and position p shows colors[p - 1]; otherwise position p
 * shows colors[p]. The selected colour is fixed at construction and marked with a check tinted for
 * contrast against its swatch.
 */
package app.colorpicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ColorUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * May be null; without a sheet, taps only report the colour.
     */
    private final ColorPickerSheet bottomSheet;
    /**
     * Optional receiver of the picked colour or -1; when null, a tap only dismisses the sheet.
     */
    private final Function1<Integer, Unit> onColorSelected;
    private final boolean hasNoColor;
    /**
     * Null marks no item; otherwise compared by int value against each swatch colour.
     */
    private final Integer selectedColor;
    /**
     * Swatch colours in display order; the caller's array is kept, not copied, so later edits to
     * it show on the next bind.
     */
    private int[] colors;

    /**
     * colors must be non-null, or the null check throws at once.
     */
    public ColorAdapter(ColorPickerSheet bottomSheet, int[] colors, Integer selectedColor, boolean hasNoColor, Function1<? super Integer, Unit> onColorSelected) {
        Intrinsics.checkNotNullParameter(colors, "colors");

        this.bottomSheet = bottomSheet;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.hasNoColor = hasNoColor;
        // The unchecked cast narrows the wildcard type so invoke can be called with an Integer.
        this.onColorSelected = (Function1<Integer, Unit>) onColorSelected;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is passed so the layout params resolve.
        View color = LayoutInflater.from(parent.getContext()).inflate(ColorPickerLayoutIds.itemLayout, parent, false);
        return new ColorViewHolder(color);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the no-color item: 5 colours give 6 items, and an empty array still
        // gives 1.
        if (hasNoColor) {
            return colors.length + 1;
        } else {
            return colors.length;
        }
    }

    /**
     * One swatch row. Each bind and click reads the getAdapterPosition() index again, so the row follows whatever
     * item it is bound to now.
     */
    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Each drawable is loaded from the row's context on first use only. Only bindNoColor reads
         * these three, so rows that never show the no-color item never load them.
         */
        private final Lazy circleDrawable;
        private final Lazy checkDrawable;
        private final Lazy noColorDrawable;

        private final Drawable getCircleDrawable() {
            return (Drawable) circleDrawable.getValue();
        }

        private final Drawable getCheckDrawable() {
            return (Drawable) checkDrawable.getValue();
        }

        private final Drawable getNoColorDrawable() {
            return (Drawable) noColorDrawable.getValue();
        }

        public ColorViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            this.circleDrawable = LazyKt.lazy(new Function0<Drawable>() {
                @Override
                public final Drawable invoke() {
                    return androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), ColorPickerDrawableIds.circleIcon);
                }
            });
            this.checkDrawable = LazyKt.lazy(new Function0<Drawable>() {
                @Override
                public final Drawable invoke() {
                    return androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), ColorPickerDrawableIds.checkIcon);
                }
            });
            this.noColorDrawable = LazyKt.lazy(new Function0<Drawable>() {
                @Override
                public final Drawable invoke() {
                    return androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), ColorPickerDrawableIds.noColorIcon);
                }
            });

            // One listener per row for its lifetime; onClick works out the colour from the
            // position at tap time.
            itemView.setOnClickListener(this);
        }

        /**
         * Shows a swatch by tinting the circle view with the colour itself and setting the check
         * icon above it.
         */
        private final void bindColor(int color) {
            ImageView colorSelected = this.itemView.findViewById(ColorPickerViewIds.colorSelected);
            Intrinsics.checkNotNullExpressionValue(colorSelected, "itemView.colorSelected");
            // The check shows only when selectedColor is non-null and equals this color.
            colorSelected.setVisibility(!(selectedColor != null && selectedColor.intValue() == color) ? View.GONE : View.VISIBLE);
            colorSelected.setImageResource(ColorPickerDrawableIds.checkIcon);
            // The check is tinted white on a dark swatch and black on a light one, so it stays
            // visible either way.
            if (ColorUtil.isColorDark(color)) {
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                colorSelected.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColor(context, android.R.color.white)));
            } else {
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                colorSelected.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColor(context, android.R.color.black)));
            }
            ((ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelectedCircle))
                    .setImageTintList(ColorStateList.valueOf(color));
        }

        /**
         * Marks the no-color item with the check when it is selected and the no-color icon
         * otherwise, so its icon view is visible in both cases.
         */
        private final void bindNoColor() {
            ImageView colorSelected = this.itemView.findViewById(ColorPickerViewIds.colorSelected);
            Intrinsics.checkNotNullExpressionValue(colorSelected, "itemView.colorSelected");
            // -1 marks the "no color" choice as selected
            if (selectedColor != null && selectedColor.intValue() == -1) {
                colorSelected.setVisibility(View.VISIBLE);
                colorSelected.setImageDrawable(getCheckDrawable());
            } else {
                colorSelected.setVisibility(View.VISIBLE);
                colorSelected.setImageDrawable(getNoColorDrawable());
            }

            ImageView imageView = this.itemView.findViewById(ColorPickerViewIds.colorSelectedCircle);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.colorSelectedCircle");
            // The circle goes in as background while the image tint comes from the theme's outline
            // colour attribute.
            imageView.setBackground(getCircleDrawable());
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            imageView.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColorAttr(context, ColorPickerAttrIds.outlineColor)));
        }

        /**
         * Routes the current position through the index rule: with hasNoColor, position 3 binds
         * colors[2], and position 0 binds the no-color item.
         */
        public final void bind() {
            int color;
            if (hasNoColor) {
                if (getAdapterPosition() == 0) {
                    bindNoColor();
                    return;
                } else {
                    color = colors[getAdapterPosition() - 1];
                    bindColor(color);
                    return;
                }
            }

            color = colors[getAdapterPosition()];
            bindColor(color);
        }

        @Override
        public void onClick(View v) {
            // Reports the picked color, or -1 for the no-color row, before the sheet is touched.
            // with "no color" enabled, position 0 is that entry and reports -1
            if (hasNoColor) {
                if (getAdapterPosition() == 0) {
                    if (onColorSelected != null) {
                        onColorSelected.invoke(-1);
                    }
                } else {
                    if (onColorSelected != null) {
                        onColorSelected.invoke(colors[getAdapterPosition() - 1]);
                    }
                }
            } else {
                if (onColorSelected != null) {
                    onColorSelected.invoke(colors[getAdapterPosition()]);
                }
            }

            // dismiss() is called on the sheet only after the callback has run, and only when a sheet
            // was given.
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
        }
    }
}
