/*
 * Holds a list of subjects, each with a full score and an entered score, and derives a float total
 * and a "name:score" summary string from it. Both derived methods read the list at call time, so
 * they reflect any earlier setSourceList or setSelectScore call.
 */
package com.edu.viewlibrary.publics.bean;

import java.io.Serializable;
import java.util.List;

public class SourceSelectResultBean implements Serializable{

	private List<SourceBean> sourceList;// 输入分数数组

	public List<SourceBean> getSourceList() {
		return sourceList;
	}

	public void setSourceList(List<SourceBean> sourceList) {
		this.sourceList = sourceList;
	}

	/**
	 * Adds each selectScore as a float, and a null list gives 0. For example, scores 90.5 and 80
	 * give 170.5.
	 */
	public float getTotalSource() {
		float sum = 0;
		if (sourceList != null) {
			for (SourceBean sourceBean : sourceList) {
				// Each element must be non-null here.
				sum += sourceBean.getSelectScore();
			}
		}
		return sum;
	}

	/**
	 * Joins entries as name:score with ";" between them and none at the end. For example, Math
	 * 90.5 and English 80 give "Math:90.5;English:80.0", since appending a float prints the ".0".
	 * An empty list gives "", and unlike getTotalSource this method needs a non-null list.
	 */
	public String getSourceListString() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < sourceList.size(); i++) {
			SourceBean sourceBean = sourceList.get(i);
			stringBuilder.append(sourceBean.getName()).append(":")
					.append(sourceBean.getSelectScore());
			if (i < sourceList.size() - 1) {
				stringBuilder.append(";");
			}
		}
		return stringBuilder.toString();
	}


	public static class SourceBean implements Serializable{
		private int id;// 科目id
		private String name;// 科目名
		/**
		 * Stored for each subject, but neither derived method above reads it, so an entered score
		 * is not checked against it.
		 */
		private int fullScore;// 满分
		private float selectScore;// 输入的分数

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getFullScore() {
			return fullScore;
		}

		public void setFullScore(int fullScore) {
			this.fullScore = fullScore;
		}

		public float getSelectScore() {
			return selectScore;
		}

		public void setSelectScore(float selectScore) {
			this.selectScore = selectScore;
		}

	}

}
