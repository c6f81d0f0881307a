/*
 * Alias for the pager's page-change callback; it adds no methods.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
