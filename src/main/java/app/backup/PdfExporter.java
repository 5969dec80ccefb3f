/*
 * Draws a PDF report of how one party was cut and saves it to the shared Documents folder.
 * exportPdf loads the party, its material and the party's result rows, then groups the rows by
 * their number in first-seen order. It draws each group as a table with a scaled bar per piece,
 * and starts a new page when the group's estimated height would pass the bottom limit. scaleLength
 * turns real lengths into page units using the material and scale fields, which exportPdf sets
 * first. Start, success and error toasts are posted to the main looper, while the database reads,
 * drawing and file write run on the calling thread.
 */
package app.backup;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.room.RoomSQLiteQuery;

import app.util.StringHelpers;
import app.cutting.dao.Material;
import app.cutting.dao.Party;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class PdfExporter {

    /**
     * Source of string and color resources and the target of every toast.
     */
    public Context context;
    /**
     * Party whose results are exported; set once by the constructor.
     */
    public long partyId;
    /**
     * Loaded by exportPdf from the party's idMaterial; scaleLength divides by its length, so it
     * must be set before any scaling.
     */
    public Material material;

    /**
     * Page width, in units, that one full material length maps to; exportPdf sets it to 1140 for
     * each group.
     */
    public int scale;
    /**
     * Height of every table row in page units, also the per-row step in the page-break estimate.
     */
    public float rowHeight;

    /**
     * Only stores its arguments; nothing is read from the database until exportPdf runs.
     */
    public PdfExporter(Context context, long partyId){
        this.context = context;
        this.partyId = partyId;
    }

    /**
     * Each call rebuilds the document from the current database state, and FileOutputStream
     * overwrites any earlier file with the same party id and date.
     */
    public void exportPdf(){

        // A handler on the main looper lets the toast be shown even when exportPdf is called from
        // a worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {

            Toast.makeText(context, context.getResources().getString(R.string.toast_create_pdf_start),
                    Toast.LENGTH_LONG).show();

        });

        // The party supplies the header text, the file name and the material id used on the next
        // line.
        Party party = MainActivity.database.partyDao().findById(partyId);
        material = MainActivity.database.materialDao().findById(party.idMaterial);

        // Результаты раскроя партии читаем напрямую из базы
        PartyResultDaoImpl partyResultDao = (PartyResultDaoImpl) MainActivity.database.partyResultDao();
        // Raw Room query with one bound argument, partyId; rows come back in database order, which
        // fixes the order of the groups drawn below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM partyresult WHERE id_party = ?", 1);
        query.bindLong(1, partyId);
        Cursor cursor = partyResultDao.__db.query(query);
        ArrayList<PartyResult> partyResults;
        try {
            // Indexes are looked up once by column name; a missing column makes
            // getColumnIndexOrThrow throw, and the finally block still closes the cursor.
            int columnId = cursor.getColumnIndexOrThrow("id");
            int columnIdParty = cursor.getColumnIndexOrThrow("id_party");
            int columnIdMaterial = cursor.getColumnIndexOrThrow("idMaterial");
            int columnLength = cursor.getColumnIndexOrThrow("length");
            int columnLengthMaterial = cursor.getColumnIndexOrThrow("lengthMaterial");
            int columnTempLength = cursor.getColumnIndexOrThrow("tempLength");
            int columnUsefulResidue = cursor.getColumnIndexOrThrow("usefulResidue");
            int columnNumber = cursor.getColumnIndexOrThrow("number");
            int columnNumberInside = cursor.getColumnIndexOrThrow("numberInside");
            int columnDescription = cursor.getColumnIndexOrThrow("description");
            int columnCutFromResidue = cursor.getColumnIndexOrThrow("cutFromResidue");
            int columnIdResidue = cursor.getColumnIndexOrThrow("idResidue");
            int columnIdResidueToWarehouse = cursor.getColumnIndexOrThrow("idResidueToWarehouse");
            int columnResidueToWarehouse = cursor.getColumnIndexOrThrow("residueToWarehouse");

            // getCount only pre-sizes the list; rows are appended as moveToNext advances from
            // before the first row.
            partyResults = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PartyResult partyResult = new PartyResult();
                partyResult.id = cursor.getLong(columnId);
                partyResult.idParty = cursor.getLong(columnIdParty);
                partyResult.idMaterial = cursor.getLong(columnIdMaterial);
                partyResult.length = cursor.getDouble(columnLength);
                partyResult.lengthMaterial = cursor.getDouble(columnLengthMaterial);
                partyResult.tempLength = cursor.getDouble(columnTempLength);
                partyResult.usefulResidue = cursor.getDouble(columnUsefulResidue);
                partyResult.number = cursor.getInt(columnNumber);
                partyResult.numberInside = cursor.getInt(columnNumberInside);
                partyResult.description = cursor.getString(columnDescription);
                // Flags are stored as integers, so any nonzero value reads as true.
                partyResult.cutFromResidue = cursor.getInt(columnCutFromResidue) != 0;
                partyResult.idResidue = cursor.getLong(columnIdResidue);
                partyResult.idResidueToWarehouse = cursor.getLong(columnIdResidueToWarehouse);
                partyResult.residueToWarehouse = cursor.getInt(columnResidueToWarehouse) != 0;
                partyResults.add(partyResult);
            }
        } finally {
            // Closing the cursor and releasing the query returns them to Room even when mapping a
            // row throws.
            cursor.close();
            query.release();
        }

        PdfDocument document = new PdfDocument();

        // Page size in PDF points, kept at A4's 210 by 297 ratio at ten times its millimetre size.
        int sizeA4X = 2100;
        int sizeA4Y = 2970;
        int numberPage = 1;

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.
                Builder(sizeA4X, sizeA4Y, numberPage).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        int textSize = 40;
        paint.setTextSize(textSize);

        // Header: party label, id and optimisation date at x 250, baseline 140, the material name
        // 40 below it, and the page number near the right edge.
        canvas.drawText(context.getResources().getString(R.string.
                toast_dialod_delete_start_party) + " id:" + party.id + " - " + party.dateOptimize,250,textSize + 100,paint);
        canvas.drawText(material.name,250,textSize + 140,paint);
        canvas.drawText(""+numberPage,sizeA4X-100,textSize + 100,paint);

        // Left edge of every table and top of the first group, below the header lines.
        float startX = 250;
        float startY = 220;
        rowHeight = 35;

        // сгруппируем по номеру раскроя и выведем каждую группу свою кучку
        ArrayList<Integer> arrayInteger = new ArrayList<>();
        // Collects each row's number; the LinkedHashSet then drops repeats but keeps first-seen
        // order, so numbers 2, 1, 2, 3 give groups 2, 1, 3.
        for(PartyResult partyResult:partyResults){
            arrayInteger.add(partyResult.number);
        }
        ArrayList<Integer> newArray =new ArrayList<>();
        newArray.addAll(new LinkedHashSet<>(arrayInteger));
        for(int indexNewArray=0;indexNewArray<newArray.size();++indexNewArray) {
            // Gathers the rows of the current plan; it is never empty because its number was taken
            // from one of these rows, which the get(0) calls below rely on.
            ArrayList<PartyResult> newArrayPartyResult = new ArrayList<>();
            for (PartyResult partyResult : partyResults) {
                if (newArray.get(indexNewArray) == partyResult.number)
                    newArrayPartyResult.add(partyResult);
            }
            // Проверка вывода на следующий лист нужен ли
            float buildingHeight = 10;
            // The estimate is 10 plus one rowHeight per piece row; with 4 pieces that is 150, so a
            // group starting at y 2750 moves to a new page because 2900 exceeds 2870.
            for(int i=0;i<newArrayPartyResult.size();++i)
                buildingHeight+=rowHeight;
            if(buildingHeight+startY>2870) {
                // PdfDocument needs the current page finished before the next starts; the new page
                // gets a fresh bold paint, the header without the material name, and tables
                // restart at y 180.
                document.finishPage(page);
                ++numberPage;
                pageInfo = new PdfDocument.
                        PageInfo.Builder(sizeA4X, sizeA4Y, numberPage).create();
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                paint.setTextSize(textSize);
                canvas.drawText(context.getResources().getString(R.string.
                        toast_dialod_delete_start_party) + " id:" + party.id + " - " + party.dateOptimize,250,textSize + 100,paint);
                canvas.drawText(""+numberPage,sizeA4X-100,textSize + 100,paint);
                startY = 180;
            }
            // With startX 250 the bars start at x 860, so a scale of 1140 makes a full material
            // length end exactly at x 2000, the edge used for boards not cut from residue.
            scale = 1140;
            double minimumResidue = material.lengthResidue;
            double widthCut = material.widthCut;
            // Free length starts from the first row's material length and is reduced per piece in
            // the loop below.
            double freeLength = newArrayPartyResult.get(0).lengthMaterial;
            // рисуем начало раскроя : номер и длину материала
            paint.setStyle(Paint.Style.STROKE);
            // Plan header row: a 300-wide box split at 100 into a plan-number cell and a
            // material-length cell.
            canvas.drawRect(startX,startY,
                    startX + 100 * 2 + 100, startY + rowHeight, paint);
            canvas.drawLine(startX + 100,startY,startX + 100,startY + rowHeight, paint);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30);
            // Header text uses the accent color; it is reset to black after the optional residue
            // label.
            paint.setColor(context.getResources().getColor(R.color.colorAccent));

            String text = ""+newArrayPartyResult.get(0).number;
            float x1 = startX + 100/2;
            float margings = 15;
            float heightMarging = rowHeight;
            float shift = 2;

            StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,x1,paint);

            text = MainActivity.priceFormat.format(newArrayPartyResult.get(0).lengthMaterial);
            x1 = startX + 100 + 200/2;

            StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,x1,paint);

            paint.setTextAlign(Paint.Align.LEFT);

            // Plans cut from a stored residue also name that residue's id, left-aligned just right
            // of the length cell.
            if(newArrayPartyResult.get(0).cutFromResidue){

                text = context.getResources().getString(R.string.
                        headerDescriptionOptimize) + " id:" + newArrayPartyResult.get(0).idResidue;

                StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,
                        startX + 100 + 200+10,paint);

            }
            paint.setColor(Color.BLACK);
            // Рисуем заготовки
            startY += rowHeight;
            // One table row per piece; each row repeats the whole plan's bar so the current piece
            // can be highlighted within it.
            for (PartyResult partyResult:newArrayPartyResult) {

                // Each piece takes its length plus one kerf: 6000 minus pieces 1500 and 2000 with
                // widthCut 4 leaves 2492.
                freeLength = freeLength - partyResult.length - widthCut;
                // Полный длины доски
                float startXDelit = 0;

                paint.setStyle(Paint.Style.STROKE);
                // Row cells: number 100 wide, length 200 and description 260, so the table is 560
                // wide.
                canvas.drawRect(startX,startY,
                        startX + 100 + 200 + 260, startY + rowHeight, paint);
                canvas.drawLine(startX + 100,startY,startX + 100,startY + rowHeight, paint);
                canvas.drawLine(startX + 100 + 200,startY,
                        startX + 100 + 200,startY + rowHeight, paint);
                canvas.drawLine(startX + 100 + 200,startY,
                        startX + 100 + 200,startY + rowHeight, paint);
                canvas.drawLine(startX + 100 + 200 + 260,startY,
                        startX + 100 + 200 + 260,startY + rowHeight, paint);

                // Доска из остатка рисуется своей длиной, иначе до края листа
                float boardEnd;
                // The outline starts at x 860; a residue board ends at its own scaled length, any
                // other board at x 2000, the same point a full-length board reaches.
                if (partyResult.cutFromResidue)
                    boardEnd = startX + 100 * 2 + 400 + 10 + scaleLength(partyResult.lengthMaterial);
                else
                    boardEnd = 2000;
                canvas.drawRect(startX + 100 * 2 + 400 + 10, startY, boardEnd, startY + rowHeight, paint);

                // Разделительные области
                float wisdthCutReal = (float) scaleLength(
                        widthCut);

                // Lays out every piece of the plan left to right, each followed by a kerf strip;
                // startXDelit carries the running offset, and pieces sharing this row's
                // numberInside are filled in the accent color while the rest are only outlined.
                for (PartyResult partyResult2:newArrayPartyResult) {

                    if (partyResult.numberInside == partyResult2.numberInside)
                        paint.setColor(context.getResources().getColor(R.color.colorAccent));
                    else
                        paint.setColor(Color.BLACK);

                    // Рисуем ячейку
                    float xx1 = startX + 100 * 2 + 400 + 10 + startXDelit;
                    // The cell spans the piece's scaled length from the current offset; for
                    // material length 6000, a 1500 piece is 285 wide.
                    float xx2 = startY;
                    float xx3 = startX + 100 * 2 + 400 + 10 + startXDelit +
                            scaleLength(partyResult2.length);
                    float xx4 = startY + rowHeight;

                    if(partyResult.numberInside == partyResult2.numberInside) {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(xx1, xx2, xx3, xx4, paint);
                    }
                    else {
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(xx1, xx2, xx3, xx4, paint);
                    }

                    // The offset advances by the piece here and by the kerf below, so the next
                    // cell starts after both.
                    startXDelit += (float) scaleLength(partyResult2.length);
                    // Рисуем разделитель
                    float xr1 = xx3;
                    float xr2 = startY;
                    float xr3 = xr1 + wisdthCutReal;
                    float xr4 = startY + rowHeight;

                    // Линия раздела
                    paint.setColor(context.getResources().getColor(R.color.colorPrimaryLight));
                    paint.setStyle(Paint.Style.FILL);
                    // Kerf strip in the light primary color; the next iteration sets the color
                    // again before drawing its own cell.
                    canvas.drawRect(xr1,xr2,xr3,xr4, paint);
                    startXDelit += wisdthCutReal;
                }
                // Заполняем номером и его длинной
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                // Row text uses black and the normal typeface; the next plan's header switches
                // back to bold.
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(30);

                // Piece number is centered in the first cell, its length in the second, and the
                // description left-aligned 10 past the length cell; string concatenation turns a
                // null description into the text null.
                text = ""+partyResult.numberInside;
                x1 = startX + 100/2;
                margings = 15;
                heightMarging = rowHeight;
                shift = 2;

                StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,x1,paint);

                text = MainActivity.priceFormat.format(partyResult.length);
                x1 = startX + 100 + 200/2;

                StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,x1,paint);
                // Заполняем описательной информацией
                paint.setTextAlign(Paint.Align.LEFT);

                text = ""+partyResult.description;

                StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,
                        startX + 100 + 200+10,paint);

                // Moves to the next row; after the last piece startY points at the remainder row.
                startY += rowHeight;

            }
            // Осталось от заготовок
            paint.setStyle(Paint.Style.STROKE);
            // The remainder row has only a length cell, outlined at the same x as the length
            // column.
            canvas.drawRect(startX + 100,startY,
                    startX + 100 + 200, startY + rowHeight, paint);
            canvas.drawLine(startX + 100 + 200,startY,
                    startX + 100 + 200,startY + rowHeight, paint);
            int colorText;

            // A remainder shorter than the material's minimum residue length is crossed out and
            // shown in red; with lengthResidue 500 a remainder of 492 is red, while 500 or more
            // uses the accent color.
            if(freeLength<minimumResidue){
                colorText = Color.RED;
                canvas.drawLine(startX + 100,startY,
                        startX + 100 + 200,startY + rowHeight, paint);
                canvas.drawLine(startX + 100,startY  + rowHeight,
                        startX + 100 + 200,startY, paint);
            }
            else{
                colorText = context.getResources().getColor(R.color.colorAccent);
            }

            paint.setColor(colorText);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30);

            // Text is centered in the cell with its baseline 10 below the row's middle.
            canvas.drawText(MainActivity.priceFormat.format(freeLength),
                    startX + 100 + 200/2,
                    startY + rowHeight/2 + 15 - 5, paint);

            // Заполняем описательной информацией если был создан остаток
            if(newArrayPartyResult.get(newArrayPartyResult.size()-1).residueToWarehouse ==
                    true) {
                // Only the last row's residueToWarehouse flag decides whether the remainder is
                // labelled with the id of the residue sent to the warehouse.
                paint.setColor(
                        context.getResources().getColor(R.color.colorAccent));
                paint.setTextAlign(Paint.Align.LEFT);

                text = context.getResources().getString(R.string.residueDescriptionOptimize)+" id:" +
                        (""+ newArrayPartyResult.get(newArrayPartyResult.size()-1).idResidueToWarehouse);

                StringHelpers.drawLabel(heightMarging, shift, startY, margings,5,canvas,text,
                        startX + 100 + 200+10,paint);

            }
            // Color is reset so the next plan's outlines start in black.
            paint.setColor(Color.BLACK);

            // Skips the remainder row and adds a 40-unit gap before the next plan.
            startY += rowHeight;
            startY += 40;

        }

        // The last page must be finished before writeTo; pages finished earlier are already in the
        // document.
        document.finishPage(page);

        // Output goes to a LinearCutting folder under the public Documents directory; mkdirs
        // creates any missing parent folders and returns false when the folder already exists.
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
        folderPath = folderPath + "/LinearCutting/";

        File myFile = new File(folderPath);

        boolean isCreated = myFile.mkdirs();

        if(!isCreated){
            myFile.mkdirs();
        }

        // Colons in the date become dots for the file name, giving names of the form Party id 7, a
        // space, the date and .pdf.
        String dateName = party.dateOptimize.replace(':','.');
        folderPath = folderPath + "Party id "+ party.id + " " + dateName + ".pdf";

        myFile = new File(folderPath);
        // try-with-resources closes the stream whether writing succeeds or throws.
        try (FileOutputStream outputStream = new FileOutputStream(myFile)) {

            document.writeTo(outputStream);

            // The copy is needed because folderPath is reassigned, and a lambda can only capture
            // an effectively final variable.
            String finalFolderPath = folderPath;
            new Handler(Looper.getMainLooper()).post(() -> {

                Toast.makeText(context, context.getResources().getString(R.string.toast_create_pdf_ready) + " " +
                                finalFolderPath,
                        Toast.LENGTH_LONG).show();

            });

        }
        catch (IOException e){

            // An IOException from opening or writing the file is reported with its message through
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(context, context.getResources().getString(R.string.toast_create_file_wrong)  + " " +
                                e.toString(),
                        Toast.LENGTH_LONG).show();
            });

        }

        // Releases the document's resources after the write attempt, on both the success and the
        // IOException path.
        document.close();
    }

    // Вычисление длины в условных еденицах при перезоде от реольной длины
    public final float scaleLength(double length){

        float result;

        // Length as a share of the material length, times scale: 1500 of 6000 is 25 percent, times
        // 1140 gives 285. Needs material and scale set by exportPdf; the math is in double, so a
        // material length of 0 gives Infinity or NaN instead of throwing.
        result = (float) (((length*100)/material.length)*scale/100);

        return result;
    }

}
