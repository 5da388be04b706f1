// Stand-in for the real Google Maps library: replaces its GoogleMap. It draws no map: each marker
// is a plain row (icon + title/snippet) in the SupportMapFragment's list, tapping a row acts as a
// marker tap, and the info window is shown below that row. Only does what the app calls.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Maps, the marker list and listeners outlive each fragment view: attach rebuilds
 * the rows from the kept markers, and a new marker gets a row only once a list is attached. A tap
 * that the marker listener does not consume puts a single info view into the list after the tapped
 * marker's row, replacing the previous one. clear removes the markers, the rows and the info view
 * together.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LinearLayout list;
    private View infoView;
    private int nextId;
    private CameraUpdate camera;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    /** Shows the markers in a (new) fragment view. */
    void attach(LinearLayout list) {
        this.list = list;
        infoView = null;
        for (Marker m : markers) {
            addRow(m);
        }
    }

    public void moveCamera(CameraUpdate update) {
        // Only keeps the update, unlike Google Maps, which moves and zooms the view; nothing here
        // reads it back.
        camera = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options);
        markers.add(marker);
        if (list != null) {
            addRow(marker);
        }
        return marker;
    }

    public void clear() {
        markers.clear();
        infoView = null;
        if (list != null) {
            list.removeAllViews();
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    private void addRow(final Marker marker) {
        LinearLayout row = new LinearLayout(list.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setTag(marker);
        ImageView icon = new ImageView(list.getContext());
        if (marker.iconResource() != 0) {
            icon.setImageResource(marker.iconResource());
        }
        TextView text = new TextView(list.getContext());
        text.setText(marker.getSnippet() == null
                ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
        row.addView(icon);
        row.addView(text);
        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markerTapped(marker);
            }
        };
        row.setOnClickListener(tap);
        text.setOnClickListener(tap);
        list.addView(row);
    }

    private void markerTapped(final Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        View v = null;
        if (infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoWindow(marker);
            if (v == null) {
                v = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (v == null) {
            TextView t = new TextView(list.getContext());
            t.setText(marker.getTitle());
            v = t;
        }
        if (infoView != null) {
            list.removeView(infoView);
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoView = v;
        int index = markers.indexOf(marker);
        list.addView(v, index < 0 ? list.getChildCount() : index + 1);
    }
}
