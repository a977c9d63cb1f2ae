/*
 * Seeds the reader's database with four built-in books and their tables of contents.
 * initDefaultData overrides the base application's hook: it takes the DaoSession from getDatabase
 * and passes that session's book DAO and TOC DAO to importBooks. importBooks handles the books one
 * after another. For each one it fills a fresh BookInfo and calls insertBookIfAbsent, and only on
 * a true result builds a list of TocInfo rows carrying the id left in a shared BookIdHolder, then
 * writes that list with one insertInTx call. Each book is decided on its own, so skipping one does
 * not stop the later ones from being checked.
 */
package org.norneto.reader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.norneto.book.model.BookIdHolder;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfo;
import org.norneto.reader.db.TocInfoDao;

/**
 * 阅读器应用类，初始化默认数据时导入内置书籍及其目录
 */
public class ReaderApp extends ReaderApplication {
	
	private static final String TAG = "ReaderApp";
	
	/**
	 * Imports four books in a fixed order: 论语, 资治通鉴, 史记, then 三国演义. Each block repeats the same
	 * three steps: describe the book in a BookInfo, pass it to insertBookIfAbsent, and only when
	 * that returns true build and insert the book's TOC. There is no else branch and no early
	 * return, so a false result for one book skips only that book's TOC rows. Exceptions from the
	 * DAOs are not caught here and propagate out through initDefaultData. If insertBookIfAbsent
	 * returns false for all four books, this method writes no TOC rows at all.
	 */
	private void importBooks(BookInfoDao bookDao, TocInfoDao tocDao) {

		// One holder is shared by all four blocks and is never reset between them. Every read of
		// bookIdHolder.id sits inside the if that follows its own book's insertBookIfAbsent call,
		// so each TOC row takes whatever value that call left in the holder. Moving a read outside
		// its guard, or before the call, would give that row the id from an earlier book.
		BookIdHolder bookIdHolder = new BookIdHolder();
		// A new BookInfo is created for each book, and bi is reassigned to it rather than the old
		// object being reused. The object already passed to insertBookIfAbsent for one book is
		// therefore never changed by the setters that describe the next one.
		BookInfo bi = new BookInfo();
		bi.setBookName("论语");
		// The path is relative: a numbered directory followed by a file name. This is the only
		// book of the four whose file ends in .dat; the other three use .txt. The hard-coded TOC
		// line numbers below are tied to the exact content of the file at this path.
		bi.setBookPath("1001/0.dat");
		// The type id is looked up by passing the category label as a string literal. The value
		// getBookTypeId returns is stored as-is, with no check in this method, so a label it does
		// not recognise still produces a book row.
		bi.setBookType(getBookTypeId("经·十三经"));
		// gbk is used only by this book; the other three declare utf-8. The encoding string
		// describes the bytes of 1001/0.dat, so re-encoding that file means changing this value in
		// step with it.
		bi.setBookEncoding("gbk");
		// All four books start with showLines 1 and showOffset 0. These match the lineNumber 1 and
		// lineOffset 0 given to the first TOC row of every book in this method, so a freshly
		// imported book points at its first entry.
		bi.setShowLines(1);
		bi.setShowOffset(0);
		// Each book gets its own Date, taken when its block runs. The four timestamps can
		// therefore differ slightly even though they come from a single importBooks call.
		bi.setLastUpdate(new Date());
		// storeType 1 is set identically for all four books. Any change here has to be repeated in
		// every block to keep them consistent.
		bi.setStoreType(1);
		bi.setDynasty("东周");
		bi.setBookAuthor("孔子弟子及再传弟子");
		// 论语 is the only book given a non-empty author action ("编"). The other three set an empty
		// string, so the field is never left null by this method.
		bi.setBookAuthorAction("编");
		// fileFormat 1 is used for all four books, including the gbk .dat file and the utf-8 .txt
		// files. The format value here does not vary with the encoding or the file extension.
		bi.setFileFormat(1);
		// bookFrom is the empty string for all four books, set explicitly rather than left
		// unassigned.
		bi.setBookFrom("");

		// The call receives the DAO, the filled BookInfo and the shared holder, and its boolean
		// result controls everything below. On true, this book's TOC list is built with
		// bookIdHolder.id. On false, control jumps to the 资治通鉴 block and any TOC rows already
		// stored for this book are left untouched. Because a found book takes no path here, edits
		// to the fields above do not reach an existing row through this method.
		if (insertBookIfAbsent(bookDao, bi, bookIdHolder)) {
			// The list is local to this if block, so a fresh list is made for each book. Rows
			// built for one book therefore never end up in another book's insertInTx call.
			List<TocInfo> tiList = new ArrayList<TocInfo>();

			// Each entry is built in the same five steps: book id, name, line number, item type
			// and line offset. The row is then appended to tiList.
			TocInfo ti = new TocInfo();
			ti.setBookId(bookIdHolder.id);
			// The name holds a volume label and a chapter title separated by a full-width space
			// (U+3000). It is stored as one literal and is not split anywhere in this method.
			ti.setTocName("卷一　学而第一");
			// Line numbers are hard-coded rather than read from the file. They rise through the
			// list (1, 23, 71 … 991), and the list order is also the order passed to insertInTx.
			// Any change to the line layout of 1001/0.dat shifts them.
			ti.setLineNumber(1);
			// Every 论语 row uses item type 0. In this method only the 史记 list uses another value,
			// for its section rows.
			ti.setItemType(0);
			// Every TOC row in all four books uses line offset 0, so each entry points at the
			// start of its line rather than partway into it.
			ti.setLineOffset(0);
			// Rows are appended in ascending line order. This list order is the order insertInTx
			// receives them.
			tiList.add(ti);
			
			// A new TocInfo is required for each entry. ArrayList stores references, so calling
			// the setters again on the object just added would overwrite the row already in the
			// list, and the list would hold the same object twice.
			ti = new TocInfo();
			
			// A fresh TocInfo does not inherit the previous row's book id, so it is set again
			// here. Every row in this list ends up with the same value from bookIdHolder.id.
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷一　为政第二");
			// Starts at 23, 22 lines after the first entry at 1. Across the 论语 list the gaps range
			// from 22 up to 94, the gap from 663 to 757.
			ti.setLineNumber(23);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷二　八佾第三");
			// 71 − 23 = 48 lines separate this entry from 为政第二. Inserting a new chapter between
			// them would need a value strictly between 23 and 71 to keep the list ascending.
			ti.setLineNumber(71);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷二　里仁第四");
			// 124 − 71 = 53. Line numbers here are absolute positions in 1001/0.dat, not offsets
			// from the previous entry, so changing one value does not shift the others.
			ti.setLineNumber(124);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷三　公冶长第五");
			// 178 − 124 = 54. Volume three (卷三) begins with this entry. No row marks the volume on
			// its own, because every 论语 row has item type 0.
			ti.setLineNumber(178);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷三　雍也第六");
			ti.setLineNumber(234);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷四　述而第七");
			// 292 − 234 = 58. Volume four starts here, and the volume label appears only inside
			// the entry name.
			ti.setLineNumber(292);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷四　泰伯第八");
			ti.setLineNumber(367);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷五　子罕第九");
			ti.setLineNumber(409);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷五　乡党第十");
			// 469 − 409 = 60. The paired chapters of 卷五 sit at 409 and 469, and 卷六 opens at 505,
			// 36 lines later.
			ti.setLineNumber(469);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷六　先进第十一");
			ti.setLineNumber(505);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷六　颜渊第十二");
			ti.setLineNumber(555);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷七　子路第十三");
			
			// 603 − 555 = 48. The blank lines around this setter do not change any behaviour; each
			// entry still follows the same five-step form.
			ti.setLineNumber(603);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷七　宪问第十四");
			
			ti.setLineNumber(663);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷八　卫灵公第十五");
			
			// At 757 this entry sits 94 lines after 宪问第十四 at 663, the widest gap in the 论语 list.
			ti.setLineNumber(757);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷八　季氏第十六");
			
			// 839 − 757 = 82. The next entry, 阳货第十七 at 867, follows only 28 lines later, so the
			// distance between entries varies widely and cannot be derived from chapter order.
			ti.setLineNumber(839);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷九　阳货第十七");
			
			ti.setLineNumber(867);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷九　微子第十八");
			
			ti.setLineNumber(919);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷十　子张第十九");
			
			ti.setLineNumber(941);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卷十　尧曰第二十");
			
			// 991 is the last 论语 entry, and no later row follows it. Appending a chapter after it
			// would need a value above 991 that still lies within 1001/0.dat.
			ti.setLineNumber(991);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			// All 20 entries are written in one insertInTx call, made only after the list is
			// complete. If building the list throws, none of them reach tocDao.
			tocDao.insertInTx(tiList);// 批量插入  

		} // end if

		// Second book. bi now points to a new BookInfo, so the object inserted for 论语 is left as
		// it was. This book uses path 2002/1.txt with utf-8 encoding.
		bi = new BookInfo();
		bi.setBookName("资治通鉴");
		bi.setBookPath("2002/1.txt");
		// The category label differs from 论语's. Like every label here, it is passed as a literal
		// to getBookTypeId, and the result is stored unchecked.
		bi.setBookType(getBookTypeId("史·编年经史"));
		bi.setBookEncoding("utf-8");
		bi.setShowLines(1);
		bi.setShowOffset(0);
		bi.setLastUpdate(new Date());
		bi.setStoreType(1);
		// The author action is set to the empty string, as for 史记 and 三国演义, while 论语 uses "编".
		bi.setDynasty("宋");
		bi.setBookAuthor("司马光");
		bi.setBookAuthorAction("");
		bi.setFileFormat(1);
		bi.setBookFrom("");

		// This call may overwrite bookIdHolder.id. Whatever the holder contained after the 论语
		// block is not read again, and only the value this call leaves is used by the rows below.
		if (insertBookIfAbsent(bookDao, bi, bookIdHolder)) {
			List<TocInfo> tiList = new ArrayList<TocInfo>();

			TocInfo ti = new TocInfo();
			ti.setBookId(bookIdHolder.id);
			// This list has no section rows. Every entry has item type 0, so the dynasty groups
			// (周, 秦, 汉 and so on) exist only as prefixes of the names.
			ti.setTocName("周纪一");
			ti.setLineNumber(1);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("周纪二");
			// 129 − 1 = 128 lines from 周纪一 to 周纪二. This book's gaps are far larger than 论语's;
			// across the whole list the starts run from 1 up to 30412.
			ti.setLineNumber(129);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("周纪三");
			ti.setLineNumber(264);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("周纪四");
			ti.setLineNumber(356);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("周纪五");
			ti.setLineNumber(455);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			// A new dynasty group begins with no separator row: 秦纪一 simply follows 周纪五, at 521 −
			// 455 = 66 lines.
			ti.setTocName("秦纪一");
			ti.setLineNumber(521);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("秦纪二");
			ti.setLineNumber(653);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("秦纪三");
			ti.setLineNumber(762);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			// 汉纪一 at 831 opens the longest run in this list, 汉纪一 through 汉纪六十, whose starts span
			// 5869 − 831 = 5038 lines.
			ti.setTocName("汉纪一");
			ti.setLineNumber(831);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉纪二");
			ti.setLineNumber(887);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			// The list order, not the names, puts the entries in sequence. Sorting by tocName
			// would put 汉纪三 before 汉纪二, because 三 is U+4E09 and 二 is U+4E8C.
			ti.setTocName("汉纪三");
			ti.setLineNumber(931);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉纪四");
			ti.setLineNumber(989);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉纪五");
			ti.setLineNumber(1095);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉纪六");
			ti.setLineNumber(1196);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪七");
			ti.setLineNumber(1266);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪八");
			ti.setLineNumber(1362);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪九");
			ti.setLineNumber(1487);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// Compound numerals begin here: 汉纪十, then 汉纪十一 at 1660. Any code that wants chapter
			// order should rely on lineNumber or insertion order, not on parsing these names.
			ti.setTocName("汉纪十");
			ti.setLineNumber(1566);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十一");
			ti.setLineNumber(1660);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十二");
			ti.setLineNumber(1745);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十三");
			ti.setLineNumber(1840);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十四");
			ti.setLineNumber(1948);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十五");
			ti.setLineNumber(2048);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十六");
			ti.setLineNumber(2132);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十七");
			ti.setLineNumber(2211);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十八");
			ti.setLineNumber(2289);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪十九");
			ti.setLineNumber(2335);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 2416 − 2335 = 81. 汉纪二十 also shows the naming pattern: the numeral is written out in
			// full, with no padding and no Arabic digits.
			ti.setTocName("汉纪二十");
			ti.setLineNumber(2416);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十一");
			ti.setLineNumber(2491);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十二");
			ti.setLineNumber(2580);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十三");
			ti.setLineNumber(2668);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十四");
			ti.setLineNumber(2753);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十五");
			ti.setLineNumber(2814);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十六");
			ti.setLineNumber(2868);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十七");
			ti.setLineNumber(2919);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十八");
			ti.setLineNumber(2982);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪二十九");
			ti.setLineNumber(3054);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十");
			ti.setLineNumber(3127);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十一");
			ti.setLineNumber(3207);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十二");
			ti.setLineNumber(3269);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十三");
			ti.setLineNumber(3351);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十四");
			ti.setLineNumber(3432);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十五");
			ti.setLineNumber(3513);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十六");
			ti.setLineNumber(3634);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十七");
			ti.setLineNumber(3755);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十八");
			ti.setLineNumber(3856);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪三十九");
			ti.setLineNumber(3944);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十");
			ti.setLineNumber(4031);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十一");
			ti.setLineNumber(4165);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十二");
			ti.setLineNumber(4323);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十三");
			ti.setLineNumber(4468);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十四");
			ti.setLineNumber(4582);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十五");
			ti.setLineNumber(4713);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十六");
			ti.setLineNumber(4822);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十七");
			ti.setLineNumber(4931);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十八");
			ti.setLineNumber(4995);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪四十九");
			ti.setLineNumber(5079);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十");
			ti.setLineNumber(5211);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十一");
			ti.setLineNumber(5317);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十二");
			ti.setLineNumber(5404);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十三");
			ti.setLineNumber(5487);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十四");
			ti.setLineNumber(5554);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十五");
			ti.setLineNumber(5607);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十六");
			ti.setLineNumber(5649);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十七");
			ti.setLineNumber(5699);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十八");
			ti.setLineNumber(5761);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汉纪五十九");
			ti.setLineNumber(5826);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 汉纪六十 at 5869 closes the 汉 run. 魏纪一 follows 50 lines later at 5919.
			ti.setTocName("汉纪六十");
			ti.setLineNumber(5869);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪一");
			ti.setLineNumber(5919);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪二");
			ti.setLineNumber(6004);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪三");
			ti.setLineNumber(6084);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪四");
			ti.setLineNumber(6137);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪五");
			ti.setLineNumber(6214);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪六");
			ti.setLineNumber(6276);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪七");
			ti.setLineNumber(6362);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪八");
			ti.setLineNumber(6471);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪九");
			ti.setLineNumber(6539);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("魏纪十");
			ti.setLineNumber(6621);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 晋纪一 at 6699, 78 lines after 魏纪十 at 6621. The 晋 group runs from 晋纪一 to 晋纪四十.
			ti.setTocName("晋纪一");
			ti.setLineNumber(6699);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二");
			ti.setLineNumber(6843);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三");
			ti.setLineNumber(6951);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪四");
			ti.setLineNumber(7055);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪五");
			ti.setLineNumber(7156);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪六");
			ti.setLineNumber(7219);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪七");
			ti.setLineNumber(7286);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪八");
			ti.setLineNumber(7358);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪九");
			ti.setLineNumber(7471);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十");
			ti.setLineNumber(7578);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十一");
			ti.setLineNumber(7673);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十二");
			ti.setLineNumber(7774);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十三");
			ti.setLineNumber(7845);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十四");
			ti.setLineNumber(7929);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十五");
			ti.setLineNumber(8010);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十六");
			ti.setLineNumber(8107);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十七");
			ti.setLineNumber(8210);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十八");
			ti.setLineNumber(8327);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪十九");
			ti.setLineNumber(8439);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十");
			ti.setLineNumber(8553);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十一");
			ti.setLineNumber(8639);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十二");
			ti.setLineNumber(8772);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十三");
			ti.setLineNumber(8890);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十四");
			ti.setLineNumber(9052);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十五");
			ti.setLineNumber(9130);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十六");
			ti.setLineNumber(9225);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十七");
			ti.setLineNumber(9336);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十八");
			ti.setLineNumber(9441);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪二十九");
			ti.setLineNumber(9562);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十");
			ti.setLineNumber(9698);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十一");
			ti.setLineNumber(9829);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十二");
			ti.setLineNumber(9900);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十三");
			ti.setLineNumber(9973);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十四");
			// 10092 is the first five-digit start, 119 lines after 9973. Nothing in this method
			// formats or pads the numbers, so widening them needs no other change.
			ti.setLineNumber(10092);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十五");
			ti.setLineNumber(10195);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十六");
			ti.setLineNumber(10310);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十七");
			ti.setLineNumber(10446);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十八");
			ti.setLineNumber(10544);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪三十九");
			ti.setLineNumber(10675);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("晋纪四十");
			ti.setLineNumber(10763);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 宋纪一 at 10884 follows 晋纪四十 at 10763, 121 lines earlier.
			ti.setTocName("宋纪一");
			ti.setLineNumber(10884);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪二");
			ti.setLineNumber(11032);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪三");
			ti.setLineNumber(11173);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪四");
			ti.setLineNumber(11304);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪五");
			ti.setLineNumber(11461);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪六");
			ti.setLineNumber(11608);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪七");
			ti.setLineNumber(11743);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪八");
			ti.setLineNumber(11854);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪九");
			ti.setLineNumber(11934);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十");
			ti.setLineNumber(12004);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十一");
			ti.setLineNumber(12126);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十二");
			ti.setLineNumber(12288);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十三");
			ti.setLineNumber(12362);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十四");
			ti.setLineNumber(12473);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十五");
			ti.setLineNumber(12581);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("宋纪十六");
			ti.setLineNumber(12715);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 齐纪一 at 12842, 127 lines after 宋纪十六 at 12715.
			ti.setTocName("齐纪一");
			ti.setLineNumber(12842);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪二");
			ti.setLineNumber(13020);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪三");
			ti.setLineNumber(13157);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪四");
			ti.setLineNumber(13262);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪五");
			ti.setLineNumber(13329);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪六");
			ti.setLineNumber(13435);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪七");
			ti.setLineNumber(13528);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪八");
			ti.setLineNumber(13617);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪九");
			ti.setLineNumber(13686);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("齐纪十");
			ti.setLineNumber(13746);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 梁纪一 at 13825, 79 lines after 齐纪十 at 13746. Because the later 后梁纪 names contain 梁纪 as
			// a substring, a contains-search for 梁纪一 also matches 后梁纪一.
			ti.setTocName("梁纪一");
			ti.setLineNumber(13825);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪二");
			ti.setLineNumber(13950);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪三");
			ti.setLineNumber(14063);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪四");
			ti.setLineNumber(14180);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪五");
			ti.setLineNumber(14290);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪六");
			ti.setLineNumber(14387);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪七");
			ti.setLineNumber(14492);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪八");
			ti.setLineNumber(14586);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪九");
			ti.setLineNumber(14652);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十");
			ti.setLineNumber(14704);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十一");
			ti.setLineNumber(14774);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十二");
			ti.setLineNumber(14871);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十三");
			ti.setLineNumber(14961);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十四");
			ti.setLineNumber(15083);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十五");
			ti.setLineNumber(15237);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十六");
			ti.setLineNumber(15288);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十七");
			ti.setLineNumber(15352);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十八");
			ti.setLineNumber(15432);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪十九");
			ti.setLineNumber(15531);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪二十");
			ti.setLineNumber(15631);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪二十一");
			ti.setLineNumber(15756);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("梁纪二十二");
			ti.setLineNumber(15851);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 陈纪一 at 15960, 109 lines after 梁纪二十二 at 15851.
			ti.setTocName("陈纪一");
			ti.setLineNumber(15960);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪二");
			ti.setLineNumber(16113);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪三");
			ti.setLineNumber(16268);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪四");
			ti.setLineNumber(16427);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪五");
			ti.setLineNumber(16627);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪六");
			ti.setLineNumber(16783);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪七");
			ti.setLineNumber(16889);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪八");
			ti.setLineNumber(17033);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪九");
			ti.setLineNumber(17115);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("陈纪十");
			ti.setLineNumber(17260);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 隋纪一 at 17398, 138 lines after 陈纪十 at 17260.
			ti.setTocName("隋纪一");
			ti.setLineNumber(17398);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪二");
			ti.setLineNumber(17487);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪三");
			ti.setLineNumber(17603);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪四");
			ti.setLineNumber(17693);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪五");
			ti.setLineNumber(17781);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪六");
			ti.setLineNumber(17870);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪七");
			ti.setLineNumber(17969);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("隋纪八");
			ti.setLineNumber(18044);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 唐纪一 at 18111 opens the 唐 group, which runs to 唐纪八十一 at 27323.
			ti.setTocName("唐纪一");
			ti.setLineNumber(18111);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二");
			ti.setLineNumber(18186);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三");
			ti.setLineNumber(18266);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四");
			ti.setLineNumber(18378);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五");
			ti.setLineNumber(18507);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六");
			ti.setLineNumber(18613);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七");
			ti.setLineNumber(18787);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪八");
			ti.setLineNumber(18941);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪九");
			ti.setLineNumber(19045);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十");
			ti.setLineNumber(19172);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十一");
			ti.setLineNumber(19298);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十二");
			ti.setLineNumber(19415);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十三");
			ti.setLineNumber(19500);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十四");
			ti.setLineNumber(19591);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十五");
			ti.setLineNumber(19709);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十六");
			ti.setLineNumber(19874);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十七");
			ti.setLineNumber(20020);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十八");
			ti.setLineNumber(20175);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪十九");
			ti.setLineNumber(20363);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十");
			ti.setLineNumber(20510);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十一");
			ti.setLineNumber(20649);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十二");
			ti.setLineNumber(20760);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十三");
			ti.setLineNumber(20899);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十四");
			ti.setLineNumber(21044);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十五");
			ti.setLineNumber(21190);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十六");
			ti.setLineNumber(21300);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十七");
			ti.setLineNumber(21452);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十八");
			ti.setLineNumber(21593);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪二十九");
			ti.setLineNumber(21768);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十");
			ti.setLineNumber(21914);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十一");
			ti.setLineNumber(22070);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十二");
			ti.setLineNumber(22195);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十三");
			ti.setLineNumber(22324);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十四");
			ti.setLineNumber(22410);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十五");
			ti.setLineNumber(22483);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十六");
			ti.setLineNumber(22569);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十七");
			ti.setLineNumber(22676);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十八");
			ti.setLineNumber(22786);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪三十九");
			ti.setLineNumber(22917);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十");
			ti.setLineNumber(23021);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十一");
			ti.setLineNumber(23180);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十二");
			ti.setLineNumber(23348);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十三");
			ti.setLineNumber(23425);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十四");
			ti.setLineNumber(23510);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十五");
			ti.setLineNumber(23581);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十六");
			ti.setLineNumber(23639);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十七");
			ti.setLineNumber(23684);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十八");
			ti.setLineNumber(23750);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪四十九");
			ti.setLineNumber(23830);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十");
			ti.setLineNumber(23913);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十一");
			ti.setLineNumber(23984);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十二");
			ti.setLineNumber(24113);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十三");
			ti.setLineNumber(24235);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十四");
			ti.setLineNumber(24350);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十五");
			ti.setLineNumber(24428);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十六");
			ti.setLineNumber(24560);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十七");
			ti.setLineNumber(24664);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十八");
			ti.setLineNumber(24763);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪五十九");
			ti.setLineNumber(24856);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十");
			ti.setLineNumber(24983);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十一");
			ti.setLineNumber(25075);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十二");
			ti.setLineNumber(25192);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十三");
			ti.setLineNumber(25305);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十四");
			ti.setLineNumber(25381);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十五");
			ti.setLineNumber(25512);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十六");
			ti.setLineNumber(25659);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十七");
			ti.setLineNumber(25803);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十八");
			ti.setLineNumber(25861);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪六十九");
			ti.setLineNumber(25995);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十");
			ti.setLineNumber(26124);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十一");
			ti.setLineNumber(26239);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十二");
			ti.setLineNumber(26342);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十三");
			ti.setLineNumber(26468);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十四");
			ti.setLineNumber(26582);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十五");
			ti.setLineNumber(26696);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十六");
			ti.setLineNumber(26820);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十七");
			ti.setLineNumber(26948);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十八");
			ti.setLineNumber(27081);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪七十九");
			ti.setLineNumber(27172);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪八十");
			ti.setLineNumber(27252);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("唐纪八十一");
			ti.setLineNumber(27323);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 后梁纪一 at 27455, 132 lines after 唐纪八十一. A prefix match on 梁纪 does not hit this name,
			// but a substring match on 梁纪一 does.
			ti.setTocName("后梁纪一");
			ti.setLineNumber(27455);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后梁纪二");
			ti.setLineNumber(27562);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后梁纪三");
			ti.setLineNumber(27701);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后梁纪四");
			ti.setLineNumber(27841);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后梁纪五");
			ti.setLineNumber(27950);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后梁纪六");
			ti.setLineNumber(28044);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 后唐纪一 likewise contains 唐纪一 as a substring. Any search over tocName has to decide
			// whether to match from the start of the name or anywhere inside it.
			ti.setTocName("后唐纪一");
			ti.setLineNumber(28129);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪二");
			ti.setLineNumber(28210);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪三");
			ti.setLineNumber(28329);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪四");
			ti.setLineNumber(28408);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪五");
			ti.setLineNumber(28513);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪六");
			ti.setLineNumber(28633);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪七");
			ti.setLineNumber(28766);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后唐纪八");
			ti.setLineNumber(28870);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 后晋纪一 at 28990, 120 lines after 后唐纪八 at 28870.
			ti.setTocName("后晋纪一");
			ti.setLineNumber(28990);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后晋纪二");
			ti.setLineNumber(29065);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后晋纪三");
			ti.setLineNumber(29172);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后晋纪四");
			ti.setLineNumber(29293);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后晋纪五");
			ti.setLineNumber(29394);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后晋纪六");
			ti.setLineNumber(29479);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			// 后汉纪一 at 29564, 85 lines after 后晋纪六 at 29479.
			ti.setTocName("后汉纪一");
			ti.setLineNumber(29564);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后汉纪二");
			ti.setLineNumber(29661);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后汉纪三");
			ti.setLineNumber(29761);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后汉纪四");
			ti.setLineNumber(29874);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后周纪一");
			ti.setLineNumber(29962);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后周纪二");
			ti.setLineNumber(30087);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后周纪三");
			ti.setLineNumber(30203);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后周纪四");
			ti.setLineNumber(30302);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("后周纪五");
			// 30412 is the last and largest start in this list. It must stay within the line count
			// of 2002/1.txt for the entry to point inside the book.
			ti.setLineNumber(30412);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			// All 294 entries go in a single insertInTx call after the list is complete.
			tocDao.insertInTx(tiList);// 批量插入  

		} // end if


		// Third book. Its path is 2001/1.txt, a lower directory number than 资治通鉴's 2002 even
		// though it is imported later, so import order is not tied to path numbers.
		bi = new BookInfo();
		bi.setBookName("史记");
		bi.setBookPath("2001/1.txt");
		// 史·正史 shares the 史 prefix with 资治通鉴's 史·编年经史 but is a different literal, so the two books
		// can get different type ids.
		bi.setBookType(getBookTypeId("史·正史"));
		bi.setBookEncoding("utf-8");
		bi.setShowLines(1);
		bi.setShowOffset(0);
		bi.setLastUpdate(new Date());
		bi.setStoreType(1);
		// The dynasty string for this book is 西汉. The strings differ from book to book and are
		// stored as written.
		bi.setDynasty("西汉");
		bi.setBookAuthor("司马迁");
		bi.setBookAuthorAction("");
		bi.setFileFormat(1);
		bi.setBookFrom("");

		// The same guard as the other blocks. The holder's id is refreshed only if this call sets
		// it, and each row below reads it right after this call.
		if (insertBookIfAbsent(bookDao, bi, bookIdHolder)) {
			List<TocInfo> tiList = new ArrayList<TocInfo>();
			
			// itemType 为 1 的是分类标题，0 为具体篇目
			TocInfo ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("十二本纪");
			ti.setLineNumber(1);
			ti.setItemType(1);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("五帝本纪");
			ti.setLineNumber(1);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("夏本纪");
			// 30 − 1 = 29 lines for 五帝本纪 before 夏本纪 begins.
			ti.setLineNumber(30);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("殷本纪");
			ti.setLineNumber(65);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("周本纪");
			ti.setLineNumber(102);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("秦本纪");
			ti.setLineNumber(184);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("秦始皇本纪");
			// 373 − 256 = 117 lines, one of the longer 本纪 spans. 项羽本纪 follows at 373.
			ti.setLineNumber(256);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("项羽本纪");
			ti.setLineNumber(373);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("高祖本纪");
			ti.setLineNumber(419);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("吕太后本纪");
			ti.setLineNumber(512);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孝文本纪");
			ti.setLineNumber(547);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孝景本纪");
			ti.setLineNumber(590);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孝武本纪");
			ti.setLineNumber(610);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("十表");
			ti.setLineNumber(663);
			ti.setItemType(1);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("三代世表");
			ti.setLineNumber(663);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("十二诸侯年表");
			// The table chapters are short: 672 − 663 = 9, then gaps of 4, 5, 5, 6, 6, 4, 4 and 5
			// lines. The last table, 711, is only 3 lines before 八书 at 714.
			ti.setLineNumber(672);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("六国年表");
			ti.setLineNumber(676);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("秦楚之际月表");
			ti.setLineNumber(681);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉兴以来诸侯王年表");
			ti.setLineNumber(686);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("高祖功臣侯者年表");
			ti.setLineNumber(692);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("惠景间侯者年表");
			ti.setLineNumber(698);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("建元以来侯者年表");
			ti.setLineNumber(702);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("建元已来王子侯者年表");
			ti.setLineNumber(706);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("汉兴以来将相名臣年表");
			ti.setLineNumber(711);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("八书");
			ti.setLineNumber(714);
			ti.setItemType(1);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("礼书");
			ti.setLineNumber(714);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("乐书");
			ti.setLineNumber(733);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("律书");
			ti.setLineNumber(802);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("历书");
			ti.setLineNumber(826);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("天官书");
			// 1067 − 826 = 241 lines, from 历书 to 天官书, the widest gap in the 史记 list.
			ti.setLineNumber(1067);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("封禅书");
			ti.setLineNumber(1193);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("河渠书");
			ti.setLineNumber(1298);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("平准书");
			ti.setLineNumber(1314);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			// 三十世家 and 吴太伯世家 share 1367, 53 lines after 平准书 at 1314.
			ti.setTocName("三十世家");
			ti.setLineNumber(1367);
			ti.setItemType(1);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("吴太伯世家");
			ti.setLineNumber(1367);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("齐太公世家");
			// 1369 − 1367 = 2, so 吴太伯世家 spans just two lines before 齐太公世家 begins.
			ti.setLineNumber(1369);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("鲁周公世家");
			ti.setLineNumber(1452);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("燕召公世家");
			ti.setLineNumber(1535);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("管蔡世家");
			ti.setLineNumber(1572);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("陈杞世家");
			ti.setLineNumber(1612);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卫康叔世家");
			ti.setLineNumber(1645);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("宋微子世家");
			ti.setLineNumber(1697);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("晋世家");
			ti.setLineNumber(1755);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("楚世家");
			ti.setLineNumber(1900);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("越王句践世家");
			ti.setLineNumber(2003);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("郑世家");
			ti.setLineNumber(2031);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("赵世家");
			ti.setLineNumber(2094);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("魏世家");
			ti.setLineNumber(2214);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("韩世家");
			ti.setLineNumber(2291);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("田敬仲完世家");
			ti.setLineNumber(2327);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孔子世家");
			ti.setLineNumber(2385);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("陈涉世家");
			ti.setLineNumber(2472);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("外戚世家");
			ti.setLineNumber(2501);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("楚元王世家");
			ti.setLineNumber(2549);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("荆燕世家");
			ti.setLineNumber(2561);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("齐悼惠王世家");
			// 2563 − 2561 = 2, another two-line span, this time for 荆燕世家.
			ti.setLineNumber(2563);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("萧相国世家");
			ti.setLineNumber(2609);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("曹相国世家");
			ti.setLineNumber(2628);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("留侯世家");
			ti.setLineNumber(2648);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("陈丞相世家");
			ti.setLineNumber(2680);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("绛侯周勃世家");
			ti.setLineNumber(2710);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("梁孝王世家");
			ti.setLineNumber(2735);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("五宗世家");
			ti.setLineNumber(2763);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("三王世家");
			ti.setLineNumber(2803);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			// 七十列传 and 伯夷列传 share 2837, the last section and chapter pair in the list.
			ti.setTocName("七十列传");
			ti.setLineNumber(2837);
			ti.setItemType(1);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("伯夷列传");
			ti.setLineNumber(2837);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("管晏列传");
			ti.setLineNumber(2844);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("老子韩非列传");
			ti.setLineNumber(2858);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("司马穰苴列传");
			ti.setLineNumber(2887);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孙子吴起列传");
			ti.setLineNumber(2893);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("伍子胥列传");
			ti.setLineNumber(2910);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("仲尼弟子列传");
			// 3089 − 2936 = 153 lines for 仲尼弟子列传, one of the longest chapters in the 列传 section.
			ti.setLineNumber(2936);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("商君列传");
			ti.setLineNumber(3089);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("苏秦列传");
			ti.setLineNumber(3102);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("张仪列传");
			ti.setLineNumber(3170);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("樗里子甘茂列传");
			ti.setLineNumber(3231);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("穰侯列传");
			ti.setLineNumber(3253);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("白起王翦列传");
			ti.setLineNumber(3266);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孟子荀卿列传");
			ti.setLineNumber(3283);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("孟尝君列传");
			ti.setLineNumber(3298);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("平原君虞卿列传");
			ti.setLineNumber(3319);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("魏公子列传");
			ti.setLineNumber(3340);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("春申君列传");
			ti.setLineNumber(3359);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("范睢蔡泽列传");
			ti.setLineNumber(3382);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("乐毅列传");
			ti.setLineNumber(3419);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("廉颇蔺相如列传");
			ti.setLineNumber(3441);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("田单列传");
			ti.setLineNumber(3470);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("鲁仲连邹阳列传");
			ti.setLineNumber(3481);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("屈原贾生列传");
			ti.setLineNumber(3509);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("吕不韦列传");
			ti.setLineNumber(3542);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("刺客列传");
			ti.setLineNumber(3560);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("李斯列传");
			ti.setLineNumber(3600);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("蒙恬列传");
			ti.setLineNumber(3640);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("张耳陈馀列传");
			ti.setLineNumber(3653);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("魏豹彭越列传");
			ti.setLineNumber(3684);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("黥布列传");
			ti.setLineNumber(3698);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("淮阴侯列传");
			ti.setLineNumber(3719);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("韩信卢绾列传");
			ti.setLineNumber(3749);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("田儋列传");
			ti.setLineNumber(3771);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("樊郦滕灌列传");
			ti.setLineNumber(3787);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("张丞相列传");
			ti.setLineNumber(3823);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("郦生陆贾列传");
			ti.setLineNumber(3854);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("傅靳蒯成列传");
			ti.setLineNumber(3879);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("刘敬叔孙通列传");
			ti.setLineNumber(3894);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("季布栾布列传");
			ti.setLineNumber(3916);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("袁盎晁错列传");
			ti.setLineNumber(3929);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("张释之冯唐列传");
			ti.setLineNumber(3953);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("万石张叔列传");
			ti.setLineNumber(3969);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("田叔列传");
			ti.setLineNumber(3997);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("扁鹊仓公列传");
			ti.setLineNumber(4016);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("吴王濞列传");
			ti.setLineNumber(4069);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("魏其武安侯列传");
			ti.setLineNumber(4091);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("韩长孺列传");
			ti.setLineNumber(4120);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("李将军列传");
			ti.setLineNumber(4136);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("匈奴列传");
			ti.setLineNumber(4157);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("卫将军骠骑列传");
			ti.setLineNumber(4220);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("平津侯主父列传");
			ti.setLineNumber(4268);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("南越列传");
			ti.setLineNumber(4298);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("东越列传");
			ti.setLineNumber(4314);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("朝鲜列传");
			ti.setLineNumber(4327);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("西南夷列传");
			ti.setLineNumber(4339);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("司马相如列传");
			ti.setLineNumber(4352);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("淮南衡山列传");
			ti.setLineNumber(4425);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("循吏列传");
			ti.setLineNumber(4457);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("汲郑列传");
			ti.setLineNumber(4471);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("儒林列传");
			ti.setLineNumber(4493);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("酷吏列传");
			ti.setLineNumber(4519);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("大宛列传");
			ti.setLineNumber(4564);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("游侠列传");
			ti.setLineNumber(4602);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("佞幸列传");
			ti.setLineNumber(4620);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("滑稽列传");
			ti.setLineNumber(4631);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("日者列传");
			ti.setLineNumber(4658);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("龟策列传");
			ti.setLineNumber(4681);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();

			ti.setBookId(bookIdHolder.id);

			ti.setTocName("货殖列传");
			ti.setLineNumber(4779);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("太史公自序");
			// 4823 is the last 史记 entry. It has item type 0 and no section row after it, so it
			// falls under 七十列传 by list position.
			ti.setLineNumber(4823);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			// All 135 rows, headers included, go in one insertInTx call. Headers stay in list order
			// directly ahead of their first chapter.
			tocDao.insertInTx(tiList);// 批量插入  

		} // end if


		// Fourth book: path 4001/7.txt, utf-8, with the category label 集·小说.
		bi = new BookInfo();
		bi.setBookName("三国演义");
		bi.setBookPath("4001/7.txt");
		bi.setBookType(getBookTypeId("集·小说"));
		bi.setBookEncoding("utf-8");
		bi.setShowLines(1);
		bi.setShowOffset(0);
		bi.setLastUpdate(new Date());
		bi.setStoreType(1);
		// The dynasty string for this book is 明, stored as written.
		bi.setDynasty("明");
		bi.setBookAuthor("罗贯中");
		bi.setBookAuthorAction("");
		bi.setFileFormat(1);
		bi.setBookFrom("");


		// The same guard again. This is the last book, so a false result here ends importBooks
		// without any further writes.
		if (insertBookIfAbsent(bookDao, bi, bookIdHolder)) {
			List<TocInfo> tiList = new ArrayList<TocInfo>();

			TocInfo ti = new TocInfo();
			ti.setBookId(bookIdHolder.id);
			// The name holds three lines joined by \n: the chapter number and the two halves of
			// the title. Every 三国演义 entry follows this form, unlike the single-line names in the
			// other three books, so any code that displays tocName receives embedded line breaks.
			ti.setTocName("第一回\n宴桃园豪杰三结义\n斩黄巾英雄首立功");
			
			ti.setLineNumber(1);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二回\n张翼德怒鞭督邮\n何国舅谋诛宦竖");
			// 24 − 1 = 23 lines for the first chapter. The 三国演义 starts run from 1 to 1792, the
			// shortest range of the four books.
			ti.setLineNumber(24);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三回\n议温明董卓叱丁原\n馈金珠李肃说吕布");
			ti.setLineNumber(40);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四回\n废汉帝陈留践位\n谋董贼孟德献刀");
			ti.setLineNumber(56);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五回\n发矫诏诸镇应曹公\n破关兵三英战吕布");
			ti.setLineNumber(73);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六回\n焚金阙董卓行凶\n匿玉玺孙坚背约");
			ti.setLineNumber(89);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七回\n袁绍磐河战公孙\n孙坚跨江击刘表");
			ti.setLineNumber(102);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八回\n王司徒巧使连环计\n董太师大闹凤仪亭");
			ti.setLineNumber(121);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九回\n除暴凶吕布助司徒\n犯长安李傕听贾诩");
			ti.setLineNumber(133);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一十回\n勤王室马腾举义\n报父仇曹操兴师");
			// 150 − 133 = 17. Gaps in this list mostly fall between about 8 and 30 lines.
			ti.setLineNumber(150);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);

			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十一回\n刘皇叔北海救孔融\n吕温侯濮阳破曹操");
			ti.setLineNumber(161);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十二回\n陶恭祖三让徐州\n曹孟德大战吕布");
			ti.setLineNumber(180);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十三回\n李傕郭汜大交兵\n杨奉董承双救驾");
			ti.setLineNumber(194);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十四回\n曹孟德移驾幸许都\n吕奉先乘夜袭徐郡");
			ti.setLineNumber(210);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十五回\n太史慈酣斗小霸王\n孙伯符大战严白虎");
			ti.setLineNumber(233);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十六回\n吕奉先射戟辕门\n曹孟德败师淯水");
			ti.setLineNumber(249);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十七回\n袁公路大起七军\n曹孟德会合三将");
			ti.setLineNumber(265);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十八回\n贾文和料敌决胜\n夏侯惇拔矢啖睛");
			ti.setLineNumber(279);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第十九回\n下邳城曹操鏖兵\n白门楼吕布殒命");
			ti.setLineNumber(290);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十回\n曹阿瞒许田打围\n董国舅内阁受诏");
			ti.setLineNumber(304);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十一回\n曹操煮酒论英雄\n关公赚城斩车胄");
			ti.setLineNumber(316);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十二回\n袁曹各起马步三军\n关张共擒王刘二将");
			ti.setLineNumber(329);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十三回\n祢正平裸衣骂贼\n吉太医下毒遭刑");
			// 358 − 329 = 29 lines, one of the longer gaps early in the list.
			ti.setLineNumber(358);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十四回\n国贼行凶杀贵妃\n皇叔败走投袁绍");
			ti.setLineNumber(378);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十五回\n屯土山关公约三事\n救白马曹操解重围");
			ti.setLineNumber(389);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十六回\n袁本初败兵折将\n关云长挂印封金");
			ti.setLineNumber(405);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十七回\n美髯公千里走单骑\n汉寿侯五关斩六将");
			ti.setLineNumber(416);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十八回\n斩蔡阳兄弟释疑\n会古城主臣聚义");
			ti.setLineNumber(429);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第二十九回\n小霸王怒斩于吉\n碧眼儿坐领江东");
			ti.setLineNumber(446);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十回\n战官渡本初败绩\n劫乌巢孟德烧粮");
			ti.setLineNumber(460);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十一回\n曹操仓亭破本初\n玄德荆州依刘表");
			ti.setLineNumber(478);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十二回\n夺冀州袁尚争锋\n决漳河许攸献计");
			ti.setLineNumber(489);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十三回\n曹丕乘乱纳甄氏\n郭嘉遗计定辽东");
			ti.setLineNumber(506);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十四回\n蔡夫人隔屏听密语\n刘皇叔跃马过檀溪");
			ti.setLineNumber(523);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十五回\n玄德南漳逢隐沧\n单福新野遇英主");
			ti.setLineNumber(537);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十六回\n玄德用计袭樊城\n元直走马荐诸葛");
			ti.setLineNumber(548);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十七回\n司马徽再荐名士\n刘玄德三顾草庐");
			ti.setLineNumber(558);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十八回\n定三分隆中决策\n战长江孙氏报仇");
			ti.setLineNumber(571);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第三十九回\n荆州城公子三求计\n博望坡军师初用兵");
			ti.setLineNumber(593);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十回\n蔡夫人议献荆州\n诸葛亮火烧新野");
			ti.setLineNumber(608);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十一回\n刘玄德携民渡江\n赵子龙单骑救主");
			ti.setLineNumber(621);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十二回\n张翼德大闹长坂桥\n刘豫州败走汉津口");
			ti.setLineNumber(640);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十三回\n诸葛亮舌战群儒\n鲁子敬力排众议");
			ti.setLineNumber(653);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十四回\n孔明用智激周瑜\n孙权决计破曹操");
			ti.setLineNumber(663);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十五回\n三江口曹操折兵\n群英会蒋干中计");
			ti.setLineNumber(674);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十六回\n用奇谋孔明借箭\n献密计黄盖受刑");
			ti.setLineNumber(695);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十七回\n阚泽密献诈降书\n庞统巧授连环计");
			ti.setLineNumber(708);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十八回\n宴长江曹操赋诗\n锁战船北军用武");
			ti.setLineNumber(720);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第四十九回\n七星坛诸葛祭风\n三江口周瑜纵火");
			ti.setLineNumber(728);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十回\n诸葛亮智算华容\n关云长义释曹操");
			ti.setLineNumber(743);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十一回\n曹仁大战东吴兵\n孔明一气周公瑾");
			ti.setLineNumber(753);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十二回\n诸葛亮智辞鲁肃\n赵子龙计取桂阳");
			ti.setLineNumber(761);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十三回\n关云长义释黄汉升\n孙仲谋大战张文远");
			ti.setLineNumber(772);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十四回\n吴国太佛寺看新郎\n刘皇叔洞房续佳偶");
			ti.setLineNumber(786);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十五回\n玄德智激孙夫人\n孔明二气周公瑾");
			ti.setLineNumber(804);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十六回\n曹操大宴铜雀台\n孔明三气周公瑾");
			ti.setLineNumber(818);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十七回\n柴桑口卧龙吊丧\n耒阳县凤雏理事");
			ti.setLineNumber(834);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十八回\n马孟起兴兵雪恨\n曹阿瞒割须弃袍");
			ti.setLineNumber(848);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第五十九回\n许诸裸衣斗马超\n曹操抹书问韩遂");
			ti.setLineNumber(867);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十回\n张永年反难杨修\n庞士元议取西蜀");
			ti.setLineNumber(881);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十一回\n赵云截江夺阿斗\n孙权遗书退老瞒");
			ti.setLineNumber(898);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十二回\n取涪关杨高授首\n攻雒城黄魏争功");
			ti.setLineNumber(912);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十三回\n诸葛亮痛哭庞统\n张翼德义释严颜");
			ti.setLineNumber(930);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十四回\n孔明定计捉张任\n杨阜借兵破马超");
			ti.setLineNumber(948);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十五回\n马超大战葭萌关\n刘备自领益州牧");
			ti.setLineNumber(962);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十六回\n关云长单刀赴会\n伏皇后为国捐生");
			ti.setLineNumber(978);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十七回\n曹操平定汉中地\n张辽威震逍遥津");
			ti.setLineNumber(995);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十八回\n甘宁百骑劫魏营\n左慈掷杯戏曹操");
			ti.setLineNumber(1008);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第六十九回\n卜周易管辂知机\n讨汉贼五臣死节");
			ti.setLineNumber(1021);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十回\n猛张飞智取瓦口隘\n老黄忠计夺天荡山");
			ti.setLineNumber(1031);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十一回\n占对山黄忠逸待劳\n据汉水赵云寡胜众");
			ti.setLineNumber(1047);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十二回\n诸葛亮智取汉中\n曹阿瞒兵退斜谷");
			ti.setLineNumber(1064);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十三回\n玄德进位汉中王\n云长攻拔襄阳郡");
			ti.setLineNumber(1072);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十四回\n庞令明抬榇决死战\n关云长放水淹七军");
			ti.setLineNumber(1088);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十五回\n关云长刮骨疗毒\n吕子明白衣渡江");
			ti.setLineNumber(1101);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十六回\n徐公明大战沔水\n关云长败走麦城");
			ti.setLineNumber(1116);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十七回\n玉泉山关公显圣\n洛阳城曹操感神");
			ti.setLineNumber(1134);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十八回\n治风疾神医身死\n传遗命奸雄数终");
			ti.setLineNumber(1150);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第七十九回\n兄逼弟曹植赋诗\n侄陷叔刘封伏法");
			ti.setLineNumber(1163);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十回\n曹丕废帝篡炎刘\n汉王正位续大统");
			ti.setLineNumber(1180);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十一回\n急兄仇张飞遇害\n雪弟恨先主兴兵");
			ti.setLineNumber(1195);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十二回\n孙权降魏受九锡\n先主征吴赏六军");
			ti.setLineNumber(1205);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十三回\n战猇亭先主得仇人\n守江口书生拜大将");
			ti.setLineNumber(1220);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十四回\n陆逊营烧七百里\n孔明巧布八阵图");
			ti.setLineNumber(1237);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十五回\n刘先主遗诏托孤儿\n诸葛亮安居平五路");
			ti.setLineNumber(1248);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十六回\n难张温秦宓逞天辩\n破曹丕徐盛用火攻");
			ti.setLineNumber(1261);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十七回\n征南寇丞相大兴师\n抗天兵蛮王初受执");
			ti.setLineNumber(1272);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十八回\n渡泸水再缚番王\n识诈降三擒孟获");
			ti.setLineNumber(1286);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第八十九回\n武乡侯四番用计\n南蛮王五次遭擒");
			ti.setLineNumber(1297);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十回\n驱巨善六破蛮兵\n烧藤甲七擒孟获");
			ti.setLineNumber(1310);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十一回\n祭泸水汉相班师\n伐中原武侯上表");
			ti.setLineNumber(1327);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十二回\n赵子龙力斩五将\n诸葛亮智取三城");
			// 1372 − 1327 = 45, compared with 17 lines before it and 14 after.
			ti.setLineNumber(1372);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十三回\n姜伯约归降孔明\n武乡侯骂死王朝");
			ti.setLineNumber(1386);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十四回\n诸葛亮乘雪破羌兵\n司马懿克日擒孟达");
			ti.setLineNumber(1401);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十五回\n马谡拒谏失街亭\n武侯弹琴退仲达");
			ti.setLineNumber(1415);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十六回\n孔明挥泪斩马谡\n周鲂断发赚曹休");
			ti.setLineNumber(1430);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十七回\n讨魏国武侯再上表\n破曹兵姜维诈献书");
			ti.setLineNumber(1441);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十八回\n追汉军王双受诛\n袭陈仓武侯取胜");
			ti.setLineNumber(1458);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第九十九回\n诸葛亮大破魏兵\n司马懿入寇西蜀");
			ti.setLineNumber(1475);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百回\n汉兵劫寨破曹真\n武侯斗阵辱仲达");
			ti.setLineNumber(1491);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十一回\n出陇上诸葛妆神\n奔剑阁张郃中计");
			// 1512 − 1491 = 21 lines after the entry at 1491. Names are stored exactly as written,
			// so any lookup by name has to use the same text.
			ti.setLineNumber(1512);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十二回\n司马懿占北原渭桥\n诸葛亮造木牛流马");
			ti.setLineNumber(1530);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十三回\n上方谷司马受困\n五丈原诸葛禳星");
			ti.setLineNumber(1551);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十四回\n陨大星汉丞相归天\n见木像魏都督丧胆");
			ti.setLineNumber(1572);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十五回\n武侯预伏锦囊计\n魏主拆取承露盘");
			ti.setLineNumber(1585);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十六回\n公孙渊兵败死襄平\n司马懿诈病赚曹爽");
			ti.setLineNumber(1602);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十七回\n魏主政归司马氏\n姜维兵败牛头山");
			ti.setLineNumber(1620);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十八回\n丁奉雪中奋短兵\n孙峻席间施密计");
			ti.setLineNumber(1634);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百十九回\n困司马汉将奇谋\n废曹芳魏家果报");
			ti.setLineNumber(1649);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十回\n文鸯单骑退雄兵\n姜维背水破大敌");
			ti.setLineNumber(1666);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十一回\n邓士载智败姜伯约\n诸葛诞义讨司马昭");
			ti.setLineNumber(1678);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十二回\n救寿春于诠死节\n取长城伯约鏖兵");
			ti.setLineNumber(1690);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十三回\n丁奉定计斩孙綝\n姜维斗阵破邓艾");
			ti.setLineNumber(1703);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十四回\n曹髦驱车死南阙\n姜维弃粮胜魏兵");
			ti.setLineNumber(1714);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十五回\n诏班师后主信谗\n托屯田姜维避祸");
			ti.setLineNumber(1724);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十六回\n钟会分兵汉中道\n武侯显圣定军山");
			ti.setLineNumber(1737);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十七回\n邓士载偷度阴平\n诸葛瞻战死绵竹");
			ti.setLineNumber(1749);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十八回\n哭祖庙一王死孝\n入西川二士争功");
			ti.setLineNumber(1765);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百一十九回\n假投降巧计成虚话\n再受禅依样画葫芦");
			ti.setLineNumber(1774);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			ti = new TocInfo();
			
			ti.setBookId(bookIdHolder.id);
			
			ti.setTocName("第一百二十回\n荐杜预老将献新谋\n降孙皓三分归一统");
			// 1792 is the last start in this list. Together the four books write 20 + 294 + 135 +
			// 120 = 569 TOC rows when all four guards return true.
			ti.setLineNumber(1792);
			ti.setItemType(0);
			ti.setLineOffset(0);
			tiList.add(ti);
			
			// All 120 entries are written in one insertInTx call after the list is complete.
			tocDao.insertInTx(tiList);// 批量插入  

		} // end if
		
	} // end importBooks

	/**
	 * Overrides the base class's default-data hook. It does no work of its own beyond reaching the
	 * DAOs and delegating to importBooks, so all seeding happens synchronously inside this call.
	 */
	@Override
	public void initDefaultData() {
		// The session is used without a null check. A null from getDatabase would throw
		// NullPointerException on the next line, before any book is written.
		DaoSession session = super.getDatabase();
		// Both DAOs come from the same session object, so book rows and TOC rows are written
		// through one session.
		importBooks(session.getBookInfoDao(), session.getTocInfoDao());
	}

	/**
	 * Overrides the base class's type query and returns the same constant on every call.
	 */
	@Override
	public String getAppType() {
		// The literal "reader" is the only value this class reports. Code that compares against it
		// has to use exactly this spelling.
		return "reader";
	}

}
