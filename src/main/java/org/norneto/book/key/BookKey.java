/*
 * Holds a book's name and author as one value that can serve as a map or set key. Two keys are
 * equal when both fields are equal, and either field may be null.
 */
package org.norneto.book.key;

/**
 * Value key of a book: its name and author, as the unique index of t_book_info.
 */
public class BookKey {
    private final String name;
    private final String author;

    private BookKey(String name, String author) {
        this.name = name;
        this.author = author;
    }

    public static BookKey of(String name, String author) {
        return new BookKey(name, author);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BookKey)) {
            return false;
        }
        BookKey other = (BookKey) o;
        // Objects.equals treats two null names, or two null authors, as equal, so a null field
        // never throws here.
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(author, other.author);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys always hash alike.
        return java.util.Objects.hash(name, author);
    }
}
