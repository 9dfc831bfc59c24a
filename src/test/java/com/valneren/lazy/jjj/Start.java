/*
 * A single Robolectric test used as a command-line runner. It loads a posts JSON file, launches
 * MainActivity through Reader at a chosen post and screen width, and lets the main looper run for
 * three seconds. It then prints the current page's title, label, the start of its content and its
 * position.
 */
package com.valneren.lazy.jjj;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valneren.lazy.jjj.cmn.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's start under Robolectric: mvn -q test -Dtest=Start [-Dposts=FILE] [-Dposition=N] [-Dwidth=PX]
 * Prints what the reader shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // System properties choose the input; the defaults are the stub file, the first post and a
        // 1080 px width.
        ArrayList<Post> posts = Reader.readPosts(System.getProperty("posts", "stubs/posts.json"));
        // A position or width that is not a number fails here with NumberFormatException.
        int position = Integer.parseInt(System.getProperty("position", "0"));
        int width = Integer.parseInt(System.getProperty("width", "1080"));
        MainActivity activity = Reader.launch(posts, position, width);
        Reader.idle(3);

        ViewGroup page = Reader.currentPage(activity);
        TextView content = page.findViewById(R.id.single_new_content);
        String text = content.getText().toString().trim();
        System.out.println("Title:   " + ((TextView) page.findViewById(R.id.title_text)).getText());
        System.out.println("Label:   " + ((TextView) page.findViewById(R.id.single_new_date_label)).getText());
        // Content longer than 200 characters is cut to its first 200 followed by "...", so a
        // 350-character text prints as 200 characters and the ellipsis.
        System.out.println("Content: " + (text.length() > 200 ? text.substring(0, 200) + "..." : text));
        // getCurrentItem counts from zero, so item 0 prints as "Post 1 of N".
        System.out.println("Post " + (Reader.pager(activity).getCurrentItem() + 1) + " of " + posts.size());
    }
}
