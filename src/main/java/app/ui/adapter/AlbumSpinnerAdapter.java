/*
 * Feeds a Spinner with album names from a caller-supplied list. The closed spinner and its
 * dropdown rows both come from one inflation routine that puts the album's name into a text view,
 * and the item count is read from that same list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.Album;

import java.util.List;

public class AlbumSpinnerAdapter extends ArrayAdapter {
    private Context context;
    private List<Album> albums;

    public AlbumSpinnerAdapter(Context context, int textViewResourceId,
                       List<Album> objects) {
        // The list is not handed to the superclass, so ArrayAdapter's own storage stays empty;
        // getCount below and buildView read the albums field instead.
        super(context, textViewResourceId);
        albums=objects;
        this.context=context;
    }

    /**
     * Inflates a new row on every call and indexes albums directly by pos.
     */
    public View buildView(int pos, View cnvtView, ViewGroup prnt){
        View mySpinner = LayoutInflater.from(context).inflate(R.layout.spinner_item, prnt, false);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.album_name);
        main_text.setText(albums.get(pos).getName());
        return mySpinner;
    }

    @Override
    public int getCount() {
        return albums.size();
    }


    //For dropdown view
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {

        return buildView(position, convertView, parent);
    }
    @Override
    public View getView(int position, @Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {

        return buildView(position, convertView, parent);
    }

}
