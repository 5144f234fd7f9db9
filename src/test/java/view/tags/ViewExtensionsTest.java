/*
 * Checks that setViewTag stores the given holder on the view under the key ViewTagIds.viewTagId,
 * as the same instance rather than a copy.
 */
package view.tags;

import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewExtensionsTest {

    @Test
    public void setViewTagKeepsTheHolderUnderTheSharedId() {
        View view = new View(RuntimeEnvironment.getApplication());
        TagHolder holder = new TagHolder();

        ViewExtensionsKt.setViewTag(view, holder);

        assertSame(holder, view.getTag(ViewTagIds.viewTagId));
    }
}
