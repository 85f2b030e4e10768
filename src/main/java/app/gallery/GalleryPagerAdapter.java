/*
 * Feeds a ViewPager three fragments: positions 0, 1 and 2 map to new first, second and third page
 * fragments, with the count read from the static pageCount.
 */
package app.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.pages.FirstPageFragment;
import app.pages.SecondPageFragment;
import app.pages.ThirdPageFragment;

public class GalleryPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Kept in step with the switch in getItem(), which builds fragments only for positions 0, 1 and 2.
	 */
	public static int pageCount = 3;
	
		public GalleryPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return pageCount;
			}
		
		@Override
		  public CharSequence getPageTitle(int position) {
		    // Titles count from zero, so the first page reads "Page 0".
		    return "Page " + position;
		  }//end getPageTitle
		
		@Override
		public Fragment getItem(int position) {
			switch (position) {
            case 0:
                return FirstPageFragment.newInstance();

            case 1:
                return SecondPageFragment.newInstance();
                
            case 2:
                return ThirdPageFragment.newInstance();
 
            }
            // Positions beyond 2, reachable if pageCount is raised, yield null.
            return null;
		}
		
}
