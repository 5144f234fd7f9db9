// Stand-in for MPAndroidChart 2.x's Legend, kept plain: it keeps state and draws nothing.
package components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
