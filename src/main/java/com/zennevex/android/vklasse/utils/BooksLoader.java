/*
 * Downloads a book and its images for offline use while a shared progress dialog shows the
 * progress. loadBook stores the position and entities id in static fields, shows the dialog, and
 * asks the REST API for the entity. On a successful, non-null response, it stores the entity in
 * Paper's "entities" book, hands the entity to a new ImagesLoader and executes it. The task
 * downloads and stores each image on a worker thread, then stores the entity with its total size;
 * onPostExecute then maps the position to the id and opens the answer book. A second loadBook call
 * replaces the static fields and the dialog.
 */
package com.zennevex.android.vklasse.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zennevex.android.vklasse.BagActivity;
import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.fragment.FragmentAnswerBook;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;
import com.zennevex.android.vklasse.network.RestClient;

import io.paperdb.Paper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Used for loading books
 */
public class BooksLoader {
    /**
     * Copy of loadBook's entitiesId, read by onPostExecute and reset there to -1 after it is
     * written.
     */
    private static int entitiesIdG;
    /**
     * Copy of loadBook's position, used by onPostExecute as the Paper key under which the entities
     * id is saved.
     */
    private static int positionG;
    /**
     * Shared by loadBook's callbacks and the running ImagesLoader; every loadBook call creates a
     * new one.
     */
    private static ProgressDialog progressDialog;

    public static void loadBook(int id, final Context context, final BagActivity fragmentMediator, int position, final int entitiesId) {
        positionG = position;
        entitiesIdG = entitiesId;

        // Both stores are initialised before any callback or the task can use them.
        DatabaseManager.init(context);
        Paper.init(context);
        final ImagesLoader loader = new ImagesLoader(context, fragmentMediator);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Инициализация...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        // Back and outside taps cannot dismiss the dialog, so the negative button is the only way
        // out, and it runs the terminator's rollback.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Отмена", loader.getTerminator());
        progressDialog.show();


        // Retrofit on Android delivers these callbacks on the main thread, which is why
        // loader.execute() may be called from onResponse.
        RestClient.getApi().getEntityById(id, "ab").enqueue(new Callback<Entity>() {
            @Override
            public void onResponse(Call<Entity> call, Response<Entity> response) {
                try {
                    if (response.isSuccessful()) {

                        // Cancel was pressed before the response arrived, so nothing is stored.
                        if (loader.isTerminated())
                            return;

                        Entity entity = response.body();

                        if (entity == null)
                            return;

                        // Keyed by entitiesId in its own book, apart from the slot keys "1" to "3";
                        // onPostExecute later maps the position to this same id.
                        Paper.book("entities").write(String.valueOf(entitiesId), entity);

                        // hydrate runs before setImages, which reads entity.getAllImages().
                        entity.hydrate();

                        loader.setImages(entity);
                        // An AsyncTask can run only once, which is why each loadBook call builds
                        // its own loader.
                        loader.execute();

                    }
                } catch (NullPointerException | IllegalArgumentException ignored) {
                } //just hiding this kind of exceptions
            }

            @Override
            public void onFailure(Call<Entity> call, Throwable t) {
                // On a network failure nothing has been stored, so closing the dialog is the only
                // cleanup needed.
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Worker for a single book: setImages must be called before execute, and getTerminator
     * supplies the dialog's cancel action.
     */
    public static class ImagesLoader extends AsyncTask<Void, Integer, Void> {
        private List<Image> images;
        private BagActivity fragmentMediator;
        private Context context;
        /**
         * Volatile because the cancel button writes it on the UI thread while doInBackground reads
         * it on the worker thread.
         */
        private volatile boolean isTerminated = false;
        private Entity entity;


        public ImagesLoader(Context context, BagActivity fragmentMediator) {
            this.fragmentMediator = fragmentMediator;
            this.context = context;
        }

        /**
         * Required before execute, because onPreExecute calls images.size().
         */
        public void setImages(Entity entity) {
            this.entity = entity;
            images = entity.getAllImages();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("MyLog", "size " + images.size());
            // The bar counts whole images: with 12 images, setProgress(3) shows 3 of 12.
            progressDialog.setMax(images.size());
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                int i = 0;
                // Running total of getSizeInMB over the stored images, saved into the entity once
                // every image is done.
                double size = 0;
                for (Image image : images) {
                    // The flag is only checked between images, so an image already being loaded is
                    // still finished and stored, and removed after the loop.
                    if (isTerminated) {
                        break;
                    }
                    image.loadImage();
                    size += image.getSizeInMB();
                    DatabaseManager.getInstance().addImage(image);
                    // The pre-increment makes the progress after the first image equal to 1.
                    publishProgress(++i);

                    Log.d("Total size: ", String.valueOf(size));
                }
                // A cancelled run stores no entity, and removes the images it stored while the
                // cancel rolled back.
                if (isTerminated) {
                    deleteAllImages();
                    return null;
                }
                entity.setSize(size);
                // The entity is added only after every image is stored, and never on cancel or
                // OutOfMemoryError.
                DatabaseManager.getInstance().addEntity(entity);
            } catch (OutOfMemoryError err) {
                // The toast and the dialog belong to the UI thread; the run counts as cancelled.
                isTerminated = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Недостатньо пам’яті", Toast.LENGTH_LONG).show();
                        progressDialog.setMessage("Откат изменений");
                    }
                });
                deleteAllImages();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setMessage("Загрузка...");
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void something) {
            super.onPostExecute(something);
            // The dialog closes whether the run finished, was cancelled or ran out of memory.
            progressDialog.dismiss();

            // isTerminated is also set after an OutOfMemoryError, so a failed run writes no
            // mapping and leaves the current fragment in place.
            if (!isTerminated) {
                // With position 2 and entitiesId 57, the default book stores "57" under key "2",
                // and the entity itself sits under "57" in the "entities" book.
                Paper.book().write(String.valueOf(positionG), String.valueOf(entitiesIdG));
                positionG = -1;
                entitiesIdG = -1;
                Toast.makeText(context, "Скачивание прошло успешно", Toast.LENGTH_SHORT).show();
                fragmentMediator.clearAllFragment();
                // Every fragment is cleared first, so the answer book is the only fragment shown.
                fragmentMediator.commitFragment(new FragmentAnswerBook());
            }
        }

        public boolean isTerminated() {
            return isTerminated;
        }

        /**
         * Deletes images from the database in list order and stops at the first image whose
         * getImage() is null, so images after it are left untouched.
         */
        private void deleteAllImages() {
            for (Image image : images) {
                if (image.getImage() == null) {
                    break;
                }
                DatabaseManager.getInstance().deleteImage(image);
            }
        }

        /**
         * Listener for the dialog's negative button, which runs on the UI thread.
         */
        public DialogInterface.OnClickListener getTerminator() {

            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Set first: before the server response it makes the response be dropped,
                    // and during the download it stops the loop before the rollback below.
                    isTerminated = true;
                    // images is still null until setImages runs, so this early return is taken
                    // when cancel is pressed before the server responds.
                    if (images == null)
                        return;
                    progressDialog.setMessage("Откат изменений");
                    // Removes the entity and the images stored so far, while the worker loop may
                    // still be finishing its current image.
                    entity.delete();

                    deleteAllImages();

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    progressDialog.dismiss();
                    Toast.makeText(context, "Скачивание было отменено", Toast.LENGTH_SHORT).show();
                }
            };
        }
    }
}
