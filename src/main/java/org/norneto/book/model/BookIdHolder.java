/*
 * Carries one book id back from a callee through a mutable field.
 */
package org.norneto.book.model;

/**
 * Mutable holder through which a callee hands back a book id.
 */
public class BookIdHolder {
    public long id;
}
