package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The book library under /book/: book types, dynasties, the filtered and paged book list, the
 * recommendations, book files and tables of contents, from the catalogue in stubs/catalogue.
 */
class LibraryService implements StubServer.Service {

    static class Catalogue {
        List<BookType> types;
        List<Book> books;
        List<Recommend> recommends;
    }

    static class BookType {
        int bookType;
        String appType;
        String typeName;
    }

    static class Book {
        int serverBookId;
        String appType;
        int bookStatus;
        String bookName;
        String dynasty;
        String bookAuthor;
        String bookAuthorAction;
        int bookType;
        String bookPath;
        String bookEncoding;
        String bookFrom;
        List<List<Object>> toc;
    }

    static class Recommend {
        int serverBookId;
        String recommendMsg;
        String recommendDate;
    }

    private final File dir;
    private final Catalogue catalogue;

    LibraryService(String dir) throws IOException {
        this.dir = new File(dir);
        try (Reader reader = new FileReader(new File(dir, "catalogue.json"))) {
            catalogue = StubServer.GSON.fromJson(reader, new TypeToken<Catalogue>() {}.getType());
        }
    }

    @Override
    public boolean handle(StubServer.Call call) throws IOException {
        if (!call.path.startsWith("/book/")) {
            return false;
        }
        String name = call.path.substring("/book/".length());
        String appType = call.param("app_type");
        if (name.equals("book_type")) {
            List<BookType> types = new ArrayList<>();
            for (BookType type : catalogue.types) {
                if (appType.equals(type.appType)) {
                    types.add(type);
                }
            }
            call.json(types);
        } else if (name.equals("dynastys")) {
            Set<String> dynasties = new LinkedHashSet<>();
            for (Book book : catalogue.books) {
                if (book.appType.equals(appType)) {
                    dynasties.add(book.dynasty);
                }
            }
            List<Map<String, String>> values = new ArrayList<>();
            for (String dynasty : dynasties) {
                Map<String, String> value = new LinkedHashMap<>();
                value.put("value", dynasty);
                values.add(value);
            }
            call.json(values);
        } else if (name.equals("book_list")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Book book : catalogue.books) {
                if (book.appType.equals(appType)
                        && book.bookStatus == call.intParam("book_status", 1)
                        && (!call.param("filter_book_type").equals("true") || book.bookType == call.intParam("bookType", 0))
                        && (!call.param("filter_dynasty").equals("true") || book.dynasty.equals(call.param("dynasty")))
                        && (!call.param("has_keyword").equals("true") || book.bookName.contains(call.param("keyword"))
                                || book.bookAuthor.contains(call.param("keyword")))) {
                    found.add(bookInfo(book));
                }
            }
            call.json(page(found, call));
        } else if (name.equals("recommend_list")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Recommend recommend : catalogue.recommends) {
                Book book = book(recommend.serverBookId);
                if (book.appType.equals(appType)) {
                    Map<String, Object> favorite = new LinkedHashMap<>();
                    favorite.put("bookInfo", bookInfo(book));
                    favorite.put("recommendMsg", recommend.recommendMsg);
                    favorite.put("recommendDate", recommend.recommendDate);
                    found.add(favorite);
                }
            }
            call.json(page(found, call));
        } else if (name.startsWith("books/")) {
            File file = new File(new File(dir, "books"), name.substring("books/".length()));
            if (!file.isFile()) {
                call.notFound();
            } else {
                call.send(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else if (name.equals("toc_list")) {
            Book book = book(call.intParam("book_id", 0));
            if (book == null) {
                call.notFound();
                return true;
            }
            List<Map<String, Object>> toc = new ArrayList<>();
            for (List<Object> entry : book.toc) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("serverBookId", book.serverBookId);
                info.put("itemType", 0);
                info.put("tocName", entry.get(1));
                info.put("lineNumber", ((Number) entry.get(0)).intValue());
                info.put("lineOffset", 0);
                toc.add(info);
            }
            call.json(toc);
        } else {
            call.notFound();
        }
        return true;
    }

    private Book book(int serverBookId) {
        for (Book book : catalogue.books) {
            if (book.serverBookId == serverBookId) {
                return book;
            }
        }
        return null;
    }

    /** A book as the app's BookInfo reads it; the app gives it its own id. */
    private static Map<String, Object> bookInfo(Book book) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serverBookId", book.serverBookId);
        info.put("bookPath", book.bookPath);
        info.put("bookName", book.bookName);
        info.put("dynasty", book.dynasty);
        info.put("bookAuthor", book.bookAuthor);
        info.put("bookAuthorAction", book.bookAuthorAction);
        info.put("bookType", book.bookType);
        info.put("bookEncoding", book.bookEncoding);
        info.put("fileFormat", 0);
        info.put("bookFrom", book.bookFrom);
        return info;
    }

    private static <T> List<T> page(List<T> all, StubServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int count = Math.max(0, call.intParam("count", 30));
        return all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size()));
    }
}
