/*
 * Shows a list of system endpoints with one row per entry, giving each row's name, serial and URL
 * as text. A tapped row's endpoint goes to the listener given at construction. Each holder has its
 * views bound when it is created. Each bind sets a new click handler on the reused row view,
 * replacing the earlier one.
 */
package tv.caldelio.threeready.ui.secret;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.threeready.api.config.model.local.SystemEndpoint;
import tv.caldelio.threeready.ui.R;

class EndpointAdapter extends RecyclerView.Adapter<EndpointAdapter.ViewHolder> {

    private Context mContext ;
    private List<SystemEndpoint> mSystemEndpoints;
    private IonItemClickedListener mClickedListener;

    interface IonItemClickedListener{
        void onClick(SystemEndpoint systemEndpoint) ;
    }

    /**
     * The list is stored as given, so the item count and rows reflect later changes the caller
     * makes to it.
     */
    public EndpointAdapter(Context context, List<SystemEndpoint> list, IonItemClickedListener listener) {
        mSystemEndpoints = list ;
        mContext = context ;
        mClickedListener = listener ;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.endpoint_list_item, parent,
                false) ;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mEndpointName.setText(mSystemEndpoints.get(position).getName());
        holder.mEndpointSerial.setText(mSystemEndpoints.get(position).getSerial());
        holder.mEndpointUrl.setText(mSystemEndpoints.get(position).getUrl());
        // The handler reads the entry at the position captured when this row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickedListener.onClick(mSystemEndpoints.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSystemEndpoints.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.endpoint_name)
        TextView mEndpointName;

        @BindView(R.id.endpoint_serial)
        TextView mEndpointSerial;

        @BindView(R.id.endpoint_url)
        TextView mEndpointUrl;

        public ViewHolder(View view){
            super(view);
            // Fills the three annotated fields from the row view, which onBindViewHolder needs
            // before it can set their text.
            ButterKnife.bind(this,view);
        }


    }
}
