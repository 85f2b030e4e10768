/*
 * Builds the first intro page by inflating the shared demo_page layout and filling its title and
 * text views with this page's strings. newInstance takes no arguments, so the page carries no
 * state to save.
 */
package app.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The first page of the intro pager: a title and a line of text.
 */
public class FirstPageFragment extends Fragment {

    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View page = inflater.inflate(R.layout.demo_page, container, false);
        ((TextView) page.findViewById(ViewIds.demo_title)).setText(StringIds.demo_first_title_txt);
        ((TextView) page.findViewById(ViewIds.demo_text)).setText(StringIds.demo_first_bottom_txt);
        return page;
    }
}
