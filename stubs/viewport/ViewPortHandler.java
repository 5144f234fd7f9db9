// Stand-in for MPAndroidChart 2.x's ViewPortHandler, kept plain: formatters only receive it.
package viewport;

public class ViewPortHandler {
}
