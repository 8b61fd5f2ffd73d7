// Stand-in for Bukkit's BookMeta: a written book's pages, author and title.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Keeps pages, author and title with no limit on page count or page length, which Bukkit's book
 * meta enforces.
 */
public class BookMeta extends ItemMeta {
    private List<String> pages = new ArrayList<String>();
    private String author;
    private String title;

    public BookMeta() {
    }

    public BookMeta(BookMeta other) {
        pages = new ArrayList<String>(other.pages);
        author = other.author;
        title = other.title;
    }

    public List<String> getPages() {
        return new ArrayList<String>(pages);
    }

    public void setPages(String... pages) {
        this.pages = new ArrayList<String>(Arrays.asList(pages));
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BookMeta && pages.equals(((BookMeta) other).pages)
                && Objects.equals(author, ((BookMeta) other).author) && Objects.equals(title, ((BookMeta) other).title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pages, author, title);
    }
}
