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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * Lists color swatches for the picker sheet. With hasNoColor set, a "no color" row sits at index 0
 * and every color moves down one row.
 */
public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private final ColorPickerSheet bottomSheet;
    private final Function1<Integer, Unit> onColorSelected;
    private final boolean hasNoColor;
    private final Integer selectedColor;
    private int[] colors;

    /**
     * selectedColor may be null for no selection or -1 for the no-color row. A null
     * onColorSelected or bottomSheet is skipped.
     */
    public ColorAdapter(ColorPickerSheet bottomSheet, int[] colors, Integer selectedColor, boolean hasNoColor, Function1<? super Integer, Unit> onColorSelected) {
        Intrinsics.checkNotNullParameter(colors, "colors");

        this.bottomSheet = bottomSheet;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.hasNoColor = hasNoColor;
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
        View color = LayoutInflater.from(parent.getContext()).inflate(ColorPickerLayoutIds.itemLayout, parent, false);
        return new ColorViewHolder(color);
    }

    @Override
    public int getItemCount() {
        // The no-color row adds one item, so 12 colors give 13 rows. Row count and bind indexing
        // have to agree, or colors[] is read past its end.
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
        private final Lazy circleDrawable;
        private final Lazy checkDrawable;
        private final Lazy noColorDrawable;

        static final /* synthetic */ KProperty[] drawableProperties;

        static {
            drawableProperties = new KProperty[]{
                    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ColorViewHolder.class), "circle", "getCircle()Landroid/graphics/drawable/Drawable;")),
                    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ColorViewHolder.class), "check", "getCheck()Landroid/graphics/drawable/Drawable;")),
                    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ColorViewHolder.class), "noColor", "getNoColor()Landroid/graphics/drawable/Drawable;"))
            };
        }


        private final Drawable getCircleDrawable() {
            Lazy lazy = circleDrawable;
            KProperty kProperty = drawableProperties[0];
            return (Drawable) lazy.getValue();
        }

        private final Drawable getCheckDrawable() {
            Lazy lazy = checkDrawable;
            KProperty kProperty = drawableProperties[1];
            return (Drawable) lazy.getValue();
        }

        private final Drawable getNoColorDrawable() {
            Lazy lazy = noColorDrawable;
            KProperty kProperty = drawableProperties[2];
            return (Drawable) lazy.getValue();
        }

        public ColorViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            // Each drawable is loaded from the item's context on first use and then reused by this
            // holder.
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

            // The holder handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        private final void bindColor(int color) {
            ImageView colorSelected = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
            Intrinsics.checkNotNullExpressionValue(colorSelected, "itemView.colorSelected");
            Integer num = selectedColor;
            // 0 is VISIBLE and 8 is GONE. The check shows only when selectedColor is non-null and
            // equals this color.
            colorSelected.setVisibility(!(num != null && (num = selectedColor) != null && num.intValue() == color) ? 8 : 0);
            ((ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected)).setImageResource(ColorPickerDrawableIds.checkIcon);
            // When isColorDark reports true, the check is tinted white; otherwise it is tinted
            // black.
            if (ColorUtil.isColorDark(color)) {
                ImageView colorSelected3 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected3, "itemView.colorSelected");
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                colorSelected3.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColor(context, android.R.color.white)));
            } else {
                ImageView colorSelected4 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected4, "itemView.colorSelected");
                Context context = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                colorSelected4.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColor(context, android.R.color.black)));
            }
            ((ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelectedCircle))
                    .setImageTintList(ColorStateList.valueOf(color));
        }

        /**
         * Always shows the overlay. It shows the check when selectedColor is -1 and the no-color
         * icon otherwise.
         */
        private final void bindNoColor() {
            Integer num = selectedColor;
            // -1 marks the "no color" choice as selected
            if (num != null && num.intValue() == -1) {
                ImageView colorSelected = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected, "itemView.colorSelected");
                colorSelected.setVisibility(0);
                ImageView colorSelected2 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected2, "itemView.colorSelected");
                colorSelected2.setImageDrawable(getCheckDrawable());
            } else {
                ImageView colorSelected3 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected3, "itemView.colorSelected");
                colorSelected3.setVisibility(0);
                ImageView colorSelected4 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelected);
                Intrinsics.checkNotNullExpressionValue(colorSelected4, "itemView.colorSelected");
                colorSelected4.setImageDrawable(getNoColorDrawable());
            }

            // Sets the circle background and the outlineColor tint. This replaces any swatch tint
            // left from a recycled color row.
            ImageView imageView = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelectedCircle);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.colorSelectedCircle");
            imageView.setBackground(getCircleDrawable());
            ImageView imageView2 = (ImageView) this.itemView.findViewById(ColorPickerViewIds.colorSelectedCircle);
            Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.colorSelectedCircle");
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            imageView2.setImageTintList(ColorStateList.valueOf(ColorUtil.resolveColorAttr(context, ColorPickerAttrIds.outlineColor)));
        }

        /**
         * With hasNoColor, index 0 is the no-color row and index i shows colors[i - 1]. Without
         * it, index i shows colors[i].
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
            Function1<Integer, Unit> function1;
            Unit unit;
            // with "no color" enabled, position 0 is that entry and reports -1
            if (hasNoColor) {
                if (getAdapterPosition() == 0) {
                    function1 = onColorSelected;
                    if (function1 != null) {
                        unit = (Unit) function1.invoke(-1);
                    }
                } else {
                    function1 = onColorSelected;
                    if (function1 != null) {
                        unit = (Unit) function1.invoke(colors[getAdapterPosition() - 1]);
                    }
                }
            } else {
                function1 = onColorSelected;
                if (function1 != null) {
                    unit = (Unit) function1.invoke(colors[getAdapterPosition()]);
                }
            }

            // dismiss() is called on the sheet only after the callback has run, and only when a sheet
            // was given.
            BottomSheetDialogFragment sheet = bottomSheet;
            if (sheet != null) {
                sheet.dismiss();
            }
        }
    }
}
