/*
 * Lets the user pick an answer book through three chained spinners and add it. Choosing a class
 * fetches that class's subjects from the server and fills the second spinner. Choosing a subject
 * fetches the class's books for that subject and fills the third, and choosing a book stores its
 * id. Position 0 of every spinner is a prompt, so list indexes are shifted by one; the add button
 * refuses while any spinner still shows its prompt, and otherwise hands the stored book id and the
 * argument position to BooksLoader.
 */
package com.zennevex.android.vklasse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.zennevex.android.vklasse.BagActivity;
import com.zennevex.android.vklasse.R;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Subject;
import com.zennevex.android.vklasse.network.RestClient;
import com.zennevex.android.vklasse.utils.BooksLoader;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddAnswerBook extends Fragment {

    /**
     * spinnerSubjects lists subjects; spinnerSubject lists books (entities).
     */
    Spinner spinnerClasses, spinnerSubjects, spinnerSubject;
    ArrayAdapter<String> adepterClasses, adapterSubjects, adapterSubject;
    String[] classesList = {"Выбери класс", "1 класс", "2 класс", "3 класс", "4 класс", "5 класс", "6 класс", "7 класс", "8 класс", "9 класс", "10 класс", "11 класс"};

    /**
     * Ids picked so far; the subject request reuses classesId, so the class must be chosen first.
     */
    int classesId, subjectsId, entitiesId;

    Button btnAdd;
    BagActivity bagActivity;
    /**
     * Latest server lists behind the second and third spinners; entry i sits at spinner position i
     * + 1.
     */
    List<Subject> subjects;
    List<Entity> entities;
    /**
     * Taken from the "position" argument, 0 when absent, and passed on to BooksLoader.
     */
    int position;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_answer_book, null);

        spinnerClasses = (Spinner) view.findViewById(R.id.spinner_classes);
        spinnerSubjects = (Spinner) view.findViewById(R.id.spinner_subjects);
        spinnerSubject = (Spinner) view.findViewById(R.id.spinner_subject);

        btnAdd = (Button) view.findViewById(R.id.btn_add);

        // The host must be a BagActivity, or this cast throws.
        bagActivity = (BagActivity) getActivity();

        setDataClasses(spinnerClasses);


        Bundle instruction = getArguments();
        if(instruction!=null) {
            position = instruction.getInt("position", 0);
        }

        spinnerClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Skips the prompt; spinner position 1 becomes index 0 for
                // ClassesCorrectData.getClassId.
                if (position != 0) {
                    classesId = ClassesCorrectData.getClassId(position - 1);
                    callGetSubjects(classesId);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSubjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                if (position != 0) {
                    // subjects is filled only by callGetSubjects, so this spinner has real items
                    // only after that reply.
                    subjectsId = subjects.get(position-1).getId();
                    callGetSubjectList(classesId, subjectsId);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                if (position != 0) {
                    // Only records the choice; nothing loads until the button is pressed.
                    entitiesId = entities.get(position-1).getId();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkSelectItem returns true when a choice is still missing.
                if (checkSelectItem()) {
                    Toast.makeText(getContext(), "Заполните все поля!", Toast.LENGTH_SHORT).show();
                }else {
                    // entitiesId is passed as both the first and the last argument.
                    BooksLoader.loadBook(entitiesId, getActivity(), bagActivity, position, entitiesId);
                }
            }
        });

        // Only the first call creates the manager; later views reuse it.
        DatabaseManager.init(getContext());

        return view;
    }


    public void setDataClasses(Spinner s){
        adepterClasses = new ArrayAdapter<>(getContext(), R.layout.item_for_spinner, classesList);
        adepterClasses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adepterClasses);
    }

    /**
     * Builds the prompt plus one entry per subject name, so three subjects give four items; the
     * new adapter replaces the earlier list.
     */
    public void setDataSubjects(Spinner s, List<Subject> subjects){
        String[] items = new String[subjects.size() + 1];
        items[0] = "Выбери предмет";
        for (int i = 0; i < subjects.size(); i++) {
            items[i + 1] = subjects.get(i).getName();
        }
        adapterSubjects = new ArrayAdapter<>(getContext(), R.layout.item_for_spinner, items);
        adapterSubjects.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapterSubjects);
    }


    /**
     * Same layout as setDataSubjects, using book names under a different prompt.
     */
    public void setDataSubject(Spinner s, List<Entity> entities) {
        String[] items = new String[entities.size() + 1];
        items[0] = "Выбери решебник";
        for (int i = 0; i < entities.size(); i++) {
            items[i + 1] = entities.get(i).getName();
        }
        adapterSubject = new ArrayAdapter<>(getContext(), R.layout.item_for_spinner, items);
        adapterSubject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapterSubject);
    }


    /**
     * True when any of the three spinners is still at position 0, its prompt.
     */
    public boolean checkSelectItem(){
        boolean spinnerClassesClear = false;
        if(spinnerClasses.getSelectedItemPosition() == 0){
            spinnerClassesClear = true;
        }

        boolean spinnerSubjectClear = false;
        if(spinnerSubjects.getSelectedItemPosition() == 0){
            spinnerSubjectClear = true;
        }

        boolean spinnerSubjectClear2 = false;
        if(spinnerSubject.getSelectedItemPosition() == 0){
            spinnerSubjectClear2 = true;
        }
        return spinnerClassesClear || spinnerSubjectClear || spinnerSubjectClear2;
    }


    private void callGetSubjects(int classId) {
        // Enqueued call: the callback runs later, possibly after the fragment has gone.
        RestClient.getApi().getSubjects(classId, "ab").enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                // A reply after the user left this screen finds no context to show it in.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Log.d("MyLog", "getting subjects onResponse success");
                    subjects = response.body();
                    // A successful reply without a body leaves the subjects spinner unchanged.
                    if (subjects != null) {
                        try {
                            setDataSubjects(spinnerSubjects, subjects);
                        } catch (IllegalArgumentException | IllegalStateException e) {
                            return;
                        }

                    }
                } else {
                    Log.d("MyLog", "getting subjects onResponse NO success");
                    Toast.makeText(getContext(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void callGetSubjectList(int classId, int idSubject) {
        // The subject id is sent as a string.
        RestClient.getApi().getClassEntities(classId, String.valueOf(idSubject), "ab").enqueue(new Callback<List<Entity>>() {
            @Override
            public void onResponse(Call<List<Entity>> call, Response<List<Entity>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Log.d("MyLog", "getting subjects onResponse success");
                    entities = response.body();
                    // A null body leaves the books spinner as it was.
                    if (entities != null) {
                        setDataSubject(spinnerSubject, entities);
                    }
                } else {
                    Log.d("MyLog", "getting subjects onResponse NO success");
                    Toast.makeText(getContext(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Entity>> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("MyLog", "getting subjects FAILURE");
                Toast.makeText(getContext(), getString(R.string.network_troubles), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
