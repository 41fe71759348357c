/*
 * Shows up to three saved answer-book slots, each either an add button or a filled card with
 * authors, year, an optional specification, a cover and a size. onCreateView reads each slot's
 * entity id from Paper's default book under the keys "1", "2" and "3". It loads each non-null id's
 * Entity through DatabaseManager and fills that slot's views. The shared entitiesId array is what
 * onClick, the delete dialog and the three delete tasks later index into. Tapping an empty slot
 * swaps in FragmentAddAnswerBook, tapping a card opens BookActivity, and deleting asks for
 * confirmation, clears the slot in the background and shows its add button again.
 */
package com.zennevex.android.vklasse.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennevex.android.vklasse.BagActivity;
import com.zennevex.android.vklasse.BookActivity;
import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;

import io.paperdb.Paper;

import java.util.List;

public class FragmentAnswerBook extends Fragment implements View.OnClickListener {

    /**
     * Views come in three parallel sets: suffix 1 to 3 matches index 0 to 2 in entitiesId and the
     * Paper keys "1" to "3".
     */
    LinearLayout llBtnAdd1, llBtnAdd2, llBtnAdd3;
    TextView tvAuthorsContainer1, tvYearContainer1, tvSpecificationContainer1, tvSizeContainer1;
    TextView tvAuthorsContainer2, tvYearContainer2, tvSpecificationContainer2, tvSizeContainer2;
    TextView tvAuthorsContainer3, tvYearContainer3, tvSpecificationContainer3, tvSizeContainer3;
    ImageView ivCoverContainer1, ivCoverContainer2, ivCoverContainer3;
    TextView ivDeleteBook1, ivDeleteBook2, ivDeleteBook3;
    LinearLayout llContainerBook1, llContainerBook2, llContainerBook3;
    LinearLayout llSpecificationContainer1, llSpecificationContainer2, llSpecificationContainer3;
    /**
     * Shared by all three delete tasks: each onPreExecute replaces it, and each onPostExecute
     * dismisses whatever dialog is stored at that moment.
     */
    ProgressDialog progressDialog;
    BagActivity bagActivity;

    /**
     * Slot index 0 to 2 maps to the entity id stored as a string, or null when Paper holds nothing
     * for that slot; callers turn it into a number with Integer.parseInt.
     */
    String[] entitiesId = new String[3];

    /**
     * Counts the slots found filled while onCreateView reads Paper.
     */
    int step = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_book, null);

        // Both stores are initialised before any Paper.book() or DatabaseManager.getInstance()
        // call below.
        Paper.init(getContext());
        DatabaseManager.init(getContext());

        llBtnAdd1 = (LinearLayout) view.findViewById(R.id.ll_btn_add1);
        llBtnAdd2 = (LinearLayout) view.findViewById(R.id.ll_btn_add2);
        llBtnAdd3 = (LinearLayout) view.findViewById(R.id.ll_btn_add3);

        llContainerBook1 = (LinearLayout) view.findViewById(R.id.ll_container_book1);
        llContainerBook2 = (LinearLayout) view.findViewById(R.id.ll_container_book2);
        llContainerBook3 = (LinearLayout) view.findViewById(R.id.ll_container_book3);

        // Init specification
        llSpecificationContainer1 = (LinearLayout) view.findViewById(R.id.llSpecification_container1);
        llSpecificationContainer2 = (LinearLayout) view.findViewById(R.id.llSpecification_container2);
        llSpecificationContainer3 = (LinearLayout) view.findViewById(R.id.llSpecification_container3);

        tvAuthorsContainer1 = (TextView) view.findViewById(R.id.tv_authors_container1);
        tvYearContainer1 = (TextView) view.findViewById(R.id.tv_year_container1);
        tvSpecificationContainer1 = (TextView) view.findViewById(R.id.tvSpecification_container1);
        tvSizeContainer1 = (TextView) view.findViewById(R.id.tvSize_container1);
        tvAuthorsContainer2 = (TextView) view.findViewById(R.id.tv_authors_container2);
        tvYearContainer2 = (TextView) view.findViewById(R.id.tv_year_container2);
        tvSpecificationContainer2 = (TextView) view.findViewById(R.id.tvSpecification_container2);
        tvSizeContainer2 = (TextView) view.findViewById(R.id.tvSize_container2);
        tvAuthorsContainer3 = (TextView) view.findViewById(R.id.tv_authors_container3);
        tvYearContainer3 = (TextView) view.findViewById(R.id.tv_year_container3);
        tvSpecificationContainer3 = (TextView) view.findViewById(R.id.tvSpecification_container3);
        tvSizeContainer3 = (TextView) view.findViewById(R.id.tvSize_container3);

        ivCoverContainer1 = (ImageView) view.findViewById(R.id.iv_cover_container1);
        ivCoverContainer2 = (ImageView) view.findViewById(R.id.iv_cover_container2);
        ivCoverContainer3 = (ImageView) view.findViewById(R.id.iv_cover_container3);

        ivDeleteBook1 = (TextView) view.findViewById(R.id.im_delete_book1);
        ivDeleteBook2 = (TextView) view.findViewById(R.id.im_delete_book2);
        ivDeleteBook3 = (TextView) view.findViewById(R.id.im_delete_book3);

        // The cast ties this fragment to BagActivity as its host; any other host activity makes it
        // throw ClassCastException.
        bagActivity = (BagActivity) getActivity();

        llBtnAdd1.setOnClickListener(this);
        llBtnAdd2.setOnClickListener(this);
        llBtnAdd3.setOnClickListener(this);

        llContainerBook1.setOnClickListener(this);
        llContainerBook2.setOnClickListener(this);
        llContainerBook3.setOnClickListener(this);

        ivDeleteBook1.setOnClickListener(this);
        ivDeleteBook2.setOnClickListener(this);
        ivDeleteBook3.setOnClickListener(this);

        // Paper's read returns null for a key with no stored value, which is how an empty slot is
        // recognised.
        entitiesId[0] = Paper.book().read("1");
        entitiesId[1] = Paper.book().read("2");
        entitiesId[2] = Paper.book().read("3");

        // The loop passes the slot index i, not the running count, so gaps keep their place. For
        // example, if only key "2" holds "17", i = 1 fills the second card with entity 17 and step
        // ends at 1.
        for (int i = 0; i < entitiesId.length; i++) {
            if (entitiesId[i] != null) {
                setDataForBookItem(DatabaseManager.getInstance().getEntityById(Integer.parseInt(entitiesId[i])), i);
                step++;
                Log.d("MyLog", "entity " + entitiesId[i]);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Add buttons pass 1-based positions, cards index entitiesId from 0, and delete controls
        // pass 1-based positions that the dialog maps back to index position - 1.
        switch (v.getId()) {
            case R.id.ll_btn_add1:
                commitFragment(new FragmentAddAnswerBook(), 1);
                break;
            case R.id.ll_btn_add2:
                commitFragment(new FragmentAddAnswerBook(), 2);
                break;
            case R.id.ll_btn_add3:
                commitFragment(new FragmentAddAnswerBook(), 3);
                break;
            case R.id.ll_container_book1:
                openBookActivity(Integer.parseInt(entitiesId[0]));
                break;
            case R.id.ll_container_book2:
                openBookActivity(Integer.parseInt(entitiesId[1]));
                break;
            case R.id.ll_container_book3:
                openBookActivity(Integer.parseInt(entitiesId[2]));
                break;
            case R.id.im_delete_book1:
                createDeleteDialog(1);
                break;
            case R.id.im_delete_book2:
                createDeleteDialog(2);
                break;
            case R.id.im_delete_book3:
                createDeleteDialog(3);
                break;
        }
    }

    /**
     * The dialog is not cancelable, so only the Да or Нет button closes it. The position is
     * 1-based, so position 2 deletes the entity whose id is in entitiesId[1].
     */
    public void createDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Вы действительно хотите удалить решебник?")
                .setCancelable(false)
                .setPositiveButton("Да",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                switch (position) {
                                    case 1:
                                        // The confirmation is dismissed before the task starts, so
                                        // the task's progress dialog takes its place. The id is
                                        // also removed from the "entities" Paper book before the
                                        // background work runs.
                                        dialog.dismiss();

                                        Paper.book("entities").delete(entitiesId[0]);
                                        // Each slot has its own AsyncTask subclass with its Paper
                                        // key and entitiesId index written into it.
                                        new ProgressDeleteBook1().execute();
                                        break;
                                    case 2:
                                        dialog.dismiss();

                                        Paper.book("entities").delete(entitiesId[1]);
                                        new ProgressDeleteBook2().execute();
                                        break;
                                    case 3:
                                        dialog.dismiss();

                                        Paper.book("entities").delete(entitiesId[2]);
                                        new ProgressDeleteBook3().execute();
                                        break;
                                }
                            }
                        })
                .setNegativeButton("Нет",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Нет only closes the dialog; no store is touched.
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The entity id travels as the int extra "id". FLAG_ACTIVITY_SINGLE_TOP delivers the intent to
     * an existing BookActivity when one is already on top, instead of stacking a new one.
     */
    public void openBookActivity(int id) {
        Intent intent = new Intent(getContext(), BookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * The slot position travels as the int argument "position". addToBackStack(null) lets Back
     * return here, and onCreateView then re-reads the slots from Paper.
     */
    public void commitFragment(Fragment fragment, int position) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    /**
     * Here step is the 0-based slot index and shadows the field of the same name; any value
     * outside 0 to 2 matches no case and changes nothing. Each case shows the card, hides the add
     * button and fills that slot's views.
     */
    public void setDataForBookItem(Entity entity, int step) {
        switch (step) {
            case 0:
                llContainerBook1.setVisibility(View.VISIBLE);
                llBtnAdd1.setVisibility(View.GONE);
                tvAuthorsContainer1.setText(entity.getAuthors());
                tvYearContainer1.setText(entity.getYear());

                // An empty specification string hides the whole specification row instead of
                // showing a blank line.
                if (!entity.getSpecification().equals("")) {
                    llSpecificationContainer1.setVisibility(View.VISIBLE);
                    tvSpecificationContainer1.setText(entity.getSpecification());
                } else
                    llSpecificationContainer1.setVisibility(View.GONE);

                // The cover is not fetched from the network; it comes from DatabaseManager's image
                // store, looked up by the entity's image URL.
                ivCoverContainer1.setImageBitmap(DatabaseManager.getInstance().getImageByURL(entity.getImage_url()).getBitmap());

                tvSizeContainer1.setVisibility(View.VISIBLE);
                // The size is shown with a " мб." suffix; a size of 12 shows "12 мб.".
                tvSizeContainer1.setText(entity.getSize() + " мб.");
                break;
            case 1:
                llContainerBook2.setVisibility(View.VISIBLE);
                llBtnAdd2.setVisibility(View.GONE);
                tvAuthorsContainer2.setText(entity.getAuthors());
                tvYearContainer2.setText(entity.getYear());

                if (!entity.getSpecification().equals("")) {
                    llSpecificationContainer2.setVisibility(View.VISIBLE);
                    tvSpecificationContainer2.setText(entity.getSpecification());
                } else
                    llSpecificationContainer2.setVisibility(View.GONE);

                ivCoverContainer2.setImageBitmap(DatabaseManager.getInstance().getImageByURL(entity.getImage_url()).getBitmap());

                tvSizeContainer2.setVisibility(View.VISIBLE);
                tvSizeContainer2.setText(entity.getSize() + " мб.");
                break;
            case 2:
                llContainerBook3.setVisibility(View.VISIBLE);
                llBtnAdd3.setVisibility(View.GONE);
                tvAuthorsContainer3.setText(entity.getAuthors());
                tvYearContainer3.setText(entity.getYear());

                if (!entity.getSpecification().equals("")) {
                    llSpecificationContainer3.setVisibility(View.VISIBLE);
                    tvSpecificationContainer3.setText(entity.getSpecification());
                } else
                    llSpecificationContainer3.setVisibility(View.GONE);

                ivCoverContainer3.setImageBitmap(DatabaseManager.getInstance().getImageByURL(entity.getImage_url()).getBitmap());

                tvSizeContainer3.setVisibility(View.VISIBLE);
                tvSizeContainer3.setText(entity.getSize() + " мб.");
                break;
        }
    }

    /**
     * onPreExecute runs on the UI thread and shows a progress dialog that neither Back nor an
     * outside touch can dismiss. doInBackground runs on a worker thread and clears slot 1.
     * onPostExecute runs back on the UI thread, hides the card and restores the add button.
     */
    public class ProgressDeleteBook1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Удаление...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Paper.book().delete("1");
            // The images are read through the entity before the entity is deleted at the end,
            // because getAllImages is reached through the entity itself.
            List<Image> images = DatabaseManager.getInstance().getEntityById(Integer.parseInt(entitiesId[0])).getAllImages();
            for (int i = 0; i < images.size(); i++) {
                Log.d("MyLog", "delete " + images.get(i).getUrl());
                DatabaseManager.getInstance().deleteImageById(images.get(i).getUrl());
            }
            // The entity row goes last, after every image listed for it has been deleted by URL.
            DatabaseManager.getInstance().deleteEntityById(Integer.parseInt(entitiesId[0]));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            llContainerBook1.setVisibility(View.GONE);
            llBtnAdd1.setVisibility(View.VISIBLE);

            progressDialog.dismiss();
        }
    }

    /**
     * Same steps as ProgressDeleteBook1, applied to slot 2, which means Paper key "2" and
     * entitiesId[1].
     */
    public class ProgressDeleteBook2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Удаление...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Paper.book().delete("2");
            // The image list is taken from the entity before the entity is deleted below, for the
            // same reason as in slot 1.
            List<Image> images = DatabaseManager.getInstance().getEntityById(Integer.parseInt(entitiesId[1])).getAllImages();
            for (int i = 0; i < images.size(); i++) {
                DatabaseManager.getInstance().deleteImageById(images.get(i).getUrl());
            }
            DatabaseManager.getInstance().deleteEntityById(Integer.parseInt(entitiesId[1]));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            llContainerBook2.setVisibility(View.GONE);
            llBtnAdd2.setVisibility(View.VISIBLE);

            progressDialog.dismiss();
        }
    }

    /**
     * Same steps as ProgressDeleteBook1, applied to slot 3, which means Paper key "3" and
     * entitiesId[2].
     */
    public class ProgressDeleteBook3 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Удаление...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Paper.book().delete("3");
            List<Image> images = DatabaseManager.getInstance().getEntityById(Integer.parseInt(entitiesId[2])).getAllImages();
            for (int i = 0; i < images.size(); i++) {
                DatabaseManager.getInstance().deleteImageById(images.get(i).getUrl());
            }
            DatabaseManager.getInstance().deleteEntityById(Integer.parseInt(entitiesId[2]));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            llContainerBook3.setVisibility(View.GONE);
            llBtnAdd3.setVisibility(View.VISIBLE);

            progressDialog.dismiss();
        }
    }

}
