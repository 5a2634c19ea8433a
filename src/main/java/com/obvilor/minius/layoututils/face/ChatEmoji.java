package com.obvilor.minius.layoututils.face;

/**
 * 一个emoji表情：图片资源id和它在文本中的编码（\u0002编码\u0003）
 */
public class ChatEmoji {

	private int id;

	private String character;

	public ChatEmoji(int id, String character) {
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}
}
