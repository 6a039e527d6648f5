package com.mivetec.provide;

import com.mivetec.entity.HistoryDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of a history file: one report a line, "$EA;" reports with their frame, others
 * with seven fields, as NotifyUtils.notify accepts them. Lines it cannot read are skipped.
 */
public class HistoryDetailProvider {

    public List<HistoryDetail> getHistoryDetailList(String content) {
        List<HistoryDetail> list = new ArrayList<HistoryDetail>();
        if (content == null) {
            return list;
        }
        for (String line : content.split("\r\n|\n")) {
            String[] fields = line.split(";");
            if (line.startsWith("$EA;") && fields.length >= 9) {
                list.add(new HistoryDetail(fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8]));
            } else if (!line.startsWith("$EA;") && fields.length >= 7) {
                list.add(new HistoryDetail(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], null));
            }
        }
        return list;
    }

    public HistoryDetail getLastHistoryDetailList(String content) {
        List<HistoryDetail> list = getHistoryDetailList(content);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
