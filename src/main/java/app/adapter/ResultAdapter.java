/*
 * Renders each ResultGroup as one card with a header, three aligned columns and a residue line.
 * The header shows values from the group's first PartyResult. The columns list every result as a
 * number, a length and a description, one per line. The residue line shows the first result's
 * tempLength, colored by the group's highlightLength flag and that result's usefulResidue. The
 * optional header and residue descriptions come from the group's flags and ids and are cleared
 * when a flag is off, so recycled cards don't keep old text.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cutting.dao.PartyResult;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter {
        /**
         * Each group must hold at least one result, since binding reads the first entry
         * unconditionally.
         */
        public List<ResultGroup> groups = new ArrayList<>();
        /**
         * Set from the parent in onCreateViewHolder and used in binding for string resources and
         * colors.
         */
        public Context context;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                context = parent.getContext();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view = layoutInflater.inflate(R.layout.recyclerview_party_result, parent, false);

                return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                ResultViewHolder resultViewHolder = (ResultViewHolder) holder;

                // group.results must not be empty. The header and residue both read the first
                // entry, and get(0) throws on an empty list.
                ResultGroup group = groups.get(position);
                List<PartyResult> partyResult = group.results;
                /*************************************
                 *                                   *
                 *           Header                  *
                 *                                   *
                 *************************************/
                resultViewHolder.headerNumberText.setText(String.valueOf(partyResult.get(0).number));
                // Only the first result supplies the header number and material length; later
                // entries appear only in the columns below.
                resultViewHolder.headerLengthText.setText(MainActivity.priceFormat.format(partyResult.get(0).lengthMaterial));

                // With headerId 7 the header reads the headerDescriptionOptimize string followed
                // by " id:7". The else branch clears text that a recycled card may still hold.
                if (group.hasHeader) {
                        String headerDescription = context.getResources().getString(R.string.headerDescriptionOptimize) + " id:" + group.headerId;
                        resultViewHolder.headerDescriptionText.setText(headerDescription);
                }
                else resultViewHolder.headerDescriptionText.setText("");

                if (group.hasResidue) {
                        String residueDescription = context.getResources().getString(R.string.residueDescriptionOptimize) + " id:" + group.residueId;
                        resultViewHolder.residueDescriptionText.setText(residueDescription);
                        resultViewHolder.residueDescriptionText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
                else resultViewHolder.residueDescriptionText.setText("");

                /*************************************
                 *                                   *
                 *           Data                    *
                 *                                   *
                 *************************************/
                StringBuilder numberString = new StringBuilder();
                StringBuilder lengthString = new StringBuilder();
                StringBuilder descriptionString = new StringBuilder();

                // All three columns are built in one pass, so line i of each column belongs to the
                // same result. Rows are numbered from 1 and separated only between entries, so
                // three results give "1\n2\n3" with no trailing newline.
                for (int i = 0; i < partyResult.size(); i++) {

                        numberString.append(String.valueOf(i + 1));
                        lengthString.append(MainActivity.priceFormat.format(partyResult.get(i).length));

                        // A null description still adds an empty line, which keeps the description
                        // column aligned with the number and length columns.
                        if (partyResult.get(i).description == null) descriptionString.append("");
                        else descriptionString.append(partyResult.get(i).description);

                        if (i < partyResult.size() - 1) {
                                numberString.append("\n");
                                lengthString.append("\n");
                                descriptionString.append("\n");
                        }
                }

                resultViewHolder.numberText.setText(numberString.toString());
                resultViewHolder.lengthText.setText(lengthString.toString());

                resultViewHolder.descriptionText.setText(descriptionString.toString());

                /*************************************
                 *                                   *
                 *           Residue                 *
                 *                                   *
                 *************************************/
                if (group.highlightLength && (!(partyResult.get(0).tempLength < partyResult.get(0).usefulResidue))) {
                        // Accent color is used only when highlightLength is true and the first
                        // result's tempLength is at least its usefulResidue. tempLength 600 with
                        // usefulResidue 500 qualifies; 400, or a false flag, gives red.
                        resultViewHolder.residueText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                else {
                        resultViewHolder.residueText.setTextColor(Color.RED);
                }

                // The residue value comes from the first result only, whatever the other entries
                // hold.
                resultViewHolder.residueText.setText(MainActivity.priceFormat.format(partyResult.get(0).tempLength));

        }

        @Override
        public int getItemCount() {
                return groups.size();
        }

        /**
         * Holds the eight text views of one card, looked up once when the card is inflated.
         */
        public class ResultViewHolder extends RecyclerView.ViewHolder {

                public TextView numberText;
                public TextView lengthText;
                public TextView residueText;
                public TextView descriptionText;
                public TextView headerNumberText;
                public TextView headerLengthText;
                public TextView headerDescriptionText;
                public TextView residueDescriptionText;


                public ResultViewHolder(View itemView) {
                        super(itemView);
                        headerNumberText = itemView.findViewById(R.id.tvHeaderNumber);
                        headerLengthText = itemView.findViewById(R.id.tvHeaderLength);
                        headerDescriptionText = itemView.findViewById(R.id.tvHeaderDescription);
                        numberText = itemView.findViewById(R.id.tvNumber);
                        lengthText = itemView.findViewById(R.id.tvLength);
                        residueText = itemView.findViewById(R.id.tvResidue);
                        descriptionText = itemView.findViewById(R.id.tvDescription);
                        residueDescriptionText = itemView.findViewById(R.id.tvResidueDescription);

                }
        }

}
